/*
 * Reads and writes a VIP record for the signed-in Firebase user under users/<uid> in the Realtime
 * Database. saveVipInfo stores a type and a purchase time. checkVipStatus listens on the same node
 * and reports whether the record grants VIP now: "lifetime" always does, a known pack key does
 * until purchase time plus its length, and any other type does not. The user is captured once at
 * construction, and both methods do nothing if no one was signed in then.
 */
package xyz.vc.gogomovies.utils

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import unnamed.ErrorLogger

class FirebaseDatabaseAccount {

    companion object {
        private const val TAG = "FirebaseDatabaseAccount"
        private const val PATH_USERS = "users"
    }

    private val currentUser = FirebaseAuth.getInstance().currentUser
    private val databaseRef by lazy { FirebaseDatabase.getInstance() }
    /**
     * Pack lengths in milliseconds, with a 30-day month: sub_1m is 30*24*60*60*1000 =
     * 2,592,000,000, sub_6m is six times that, and sub_1y is 365 days.
     */
    private val lengthVipPack by lazy {
        hashMapOf(
            "sub_1m" to 30L * 24 * 60 * 60 * 1000, // 1 tháng
            "sub_6m" to 6 * 30L * 24 * 60 * 60 * 1000, // 6 tháng
            "sub_1y" to 365L * 24 * 60 * 60 * 1000 // 1 năm
        )
    }

    val isLoggedIn: Boolean get() = currentUser != null

    fun checkVipStatus(onResult: (Boolean) -> Unit) {
        if (!isLoggedIn) return
        val path = "$PATH_USERS/${currentUser?.uid}"
        // addValueEventListener stays attached, so onResult can be called again each time the node
        // changes, not just once.
        databaseRef.getReference(path).addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                ErrorLogger.log(TAG, error.message)
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                snapshot.value?.let {
                    it as HashMap<String, Any>
                    if (it.containsKey("type")) {
                        val key = it["type"]
                        when {
                            key == "lifetime" -> onResult.invoke(true)
                            lengthVipPack.containsKey(key) -> {
                                val vipDuration = lengthVipPack[key]!!
                                val purchaseTime = it["purchase_time"] as Long
                                // For example, a sub_1m purchase at 1,000,000,000,000 expires at
                                // 1,002,592,000,000, and later clock readings give false.
                                onResult.invoke((purchaseTime + vipDuration) > System.currentTimeMillis())
                            }
                            else -> onResult.invoke(false)
                        }
                    }
                }
            }
        })
    }

    fun saveVipInfo(type: String, purchaseTime: Long) {
        if (!isLoggedIn) return
        val path = "$PATH_USERS/${currentUser?.uid}"
        ErrorLogger.log(TAG, "saveInfoVip $type to $path")
        val databaseReference = databaseRef.getReference(path)
        val map = hashMapOf<String, Any>()
        map["type"] = type
        map["purchase_time"] = purchaseTime
        databaseReference.setValue(map)
            .addOnSuccessListener { ErrorLogger.log(TAG, "addOnSuccessListener") }
            .addOnFailureListener { ErrorLogger.log(TAG, "addOnFailureListener") }
            .addOnCompleteListener { ErrorLogger.log(TAG, "addOnCompleteListener") }
    }
}
