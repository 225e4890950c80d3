/*
 * Parses scanned QR text through a fixed list of templates. parse resets the parsed flag and
 * splits the content into lines. Each template then tries those lines on a background thread, and
 * null results are dropped. On the main thread, the first remaining result is handed to the
 * callback unless the parser is paused. Once a result is delivered or the content is blank, parsed
 * becomes true, which blocks further results until the next parse.
 */
package unnamed

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult
import com.hikvision.hikconnect.qrcode.parse.templates.AbstractTemplate
import com.hikvision.hikconnect.qrcode.parse.templates.TemplateDetector
import com.hikvision.hikconnect.qrcode.parse.templates.TemplateDouble
import com.hikvision.hikconnect.qrcode.parse.templates.TemplateExt
import com.hikvision.hikconnect.qrcode.parse.templates.TemplateNormal
import com.hikvision.hikconnect.qrcode.parse.templates.TemplateSingleSerial
import com.hikvision.hikconnect.qrcode.parse.templates.TemplateTrible
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

object QrCodeParser {
    private val templates: MutableList<AbstractTemplate> = ArrayList()

    /**
     * While true, results that arrive are discarded, and parsed stays false.
     */
    private var paused = false

    private var parsed = false

    fun isPaused(): Boolean {
        return paused
    }

    fun isParsed(): Boolean {
        return parsed
    }

    fun markParsed() {
        parsed = true
    }

    fun resume() {
        paused = false
    }

    fun pause() {
        paused = true
    }

    fun parse(content: String, callback: QrCodeCallback?) {
        // Reset on every call, so results from this call can be delivered again.
        parsed = false
        if (content.isBlank()) {
            // Blank input counts as parsed, and the callback is never called.
            parsed = true
            return
        }

        // Split on the first separator found past the first character, otherwise keep the content whole
        var list: MutableList<String> = ArrayList()
        // "\r\n" is tried before "\r" and "\n". For example, "A\r\nB" gives ["A", "B"] rather than
        // leaving "\nB". A separator at index 0 does not count, because indexOf must be greater
        // than 0.
        val separators = arrayListOf("\r\n", "\n\r", "\r", "\n")
        val s = content.trimStart(*charArrayOf()).trimEnd(*charArrayOf())
        var found = false
        for (item in separators) {
            if (s.indexOf(item) > 0) {
                list = s.split(item).toMutableList()
                found = true
                break
            }
        }
        // With no separator found, the list holds the content as the only line.
        if (!found) {
            list.add(content)
        }

        // Only the first result is delivered, and none while paused
        Observable.from(templates).flatMap(ParseTemplateFunc(list)).filter(
            QrCodeFilter
        ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe { qrCodeResult ->
            if (!isPaused() && !isParsed()) {
                callback?.onQrCodeResult(qrCodeResult)
                markParsed()
            }
        }

        AndroidpnLog.error("QRCodeParser", list.toString())
    }

    /**
     * Wraps each template's parseContent call so it runs only when subscribed, on the scheduler
     * picked by subscribeOn.
     */
    class ParseTemplateFunc : Func1<AbstractTemplate, Observable<QrCodeResult>> {
        private val list: List<String>

        constructor(list: List<String>) {
            this.list = list
        }

        override fun call(abstractTemplate: AbstractTemplate): Observable<QrCodeResult> {
            return Observable.fromCallable { abstractTemplate.parseContent(list) }
        }
    }



    /**
     * A null from parseContent means the template did not match, and it is dropped here.
     */
    object QrCodeFilter : Func1<QrCodeResult?, Boolean> {
        override fun call(qrCodeResult: QrCodeResult?): Boolean {
            return qrCodeResult != null
        }
    }

    /**
     * Templates are tried in this order for every parse.
     */
    init {
        templates.add(TemplateSingleSerial())
        templates.add(TemplateDouble())
        templates.add(TemplateTrible())
        templates.add(TemplateNormal())
        templates.add(TemplateDetector())
        templates.add(TemplateExt())
    }
}
