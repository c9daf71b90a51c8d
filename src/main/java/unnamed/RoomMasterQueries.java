package unnamed;

public class RoomMasterQueries {
    /**
     * Builds an upsert that stores identityHash in the row whose id is fixed at 42.
     */
    public static String createInsertQuery(String identityHash) {
        return "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + identityHash + "')";
    }
}
