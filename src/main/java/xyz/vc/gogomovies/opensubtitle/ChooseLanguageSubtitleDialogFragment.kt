/*
 * Shows a dialog inflated from dialog_choose_subtitle and, once its view exists, requests
 * subtitles for the imdb_id argument in the language saved in SubtitlePreferences. The request
 * runs on the IO scheduler and its result or error arrives on the main thread. The subscription is
 * held in a CompositeDisposable that onDestroyView disposes, so no callback arrives after the view
 * is gone.
 */
package xyz.vc.gogomovies.opensubtitle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.methuselah.R
import org.json.JSONArray
import unnamed.SubtitleApiProvider
import unnamed.SubtitlePreferences
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.CompositeDisposable
class ChooseLanguageSubtitleDialogFragment : DialogFragment() {

    private val viewCache = mutableMapOf<Int, View>()
    
    // Sử dụng lazy để đảm bảo chỉ khởi tạo khi cần
    private val imdbIdLazy = lazy { arguments?.getString("imdb_id") }
    /**
     * Reads through imdbIdLazy, so the arguments bundle is looked up once and that same value is
     * returned afterwards.
     */
    private inline val imdbId: String? get() = imdbIdLazy.value

    // Giữ các subscription RxJava để hủy khi view bị hủy
    private val disposables = CompositeDisposable()

    // Tải danh sách phụ đề theo imdbId và ngôn ngữ phụ đề đã chọn
    private fun loadSubtitles() {
        val api = SubtitleApiProvider.getApi()
        // Throws if the fragment was created without an imdb_id argument, before any request is
        // made.
        val imdb = imdbId!!
        val lang = SubtitlePreferences.getInstance(requireContext()).subtitleLanguage
        disposables.add(
            api.searchSubtitles(imdb, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { jsonArray -> onSubtitlesLoaded(jsonArray) },
                    { error -> onSubtitlesError(error) }
                )
        )
    }

    // Kết quả hiện chưa được dùng
    private fun onSubtitlesLoaded(jsonArray: JSONArray) {
    }

    // Lỗi hiện bị bỏ qua
    private fun onSubtitlesError(error: Throwable) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_choose_subtitle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loading starts here and not in onCreate, so the request lives only as long as the view
        // that onDestroyView ends.
        loadSubtitles()
    }

    override fun onDestroyView() {
        disposables.dispose()
        super.onDestroyView()
        clearViewCache()
    }

    // Xóa cache khi không cần nữa
    private fun clearViewCache() {
        viewCache.clear()
    }
}
