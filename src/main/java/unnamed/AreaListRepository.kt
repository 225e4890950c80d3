/*
 * Loads the area list from the bundled area.xml asset and caches it in memory. A nested singleton
 * loader parses the file once into AreaItem objects. loadAreaItems copies that list into the
 * shared areaItems field, and observeAreaItems wraps the same lookup in an Observable that emits
 * the list once or fails. The loader is created only once, so a context passed on later calls is
 * never used to parse again.
 */
package unnamed

import android.content.Context
import com.videogo.restful.bean.resp.AreaItem
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.xml.sax.SAXException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object AreaListRepository {
    @JvmStatic
    var areaItems: List<AreaItem>? = null

    class AreaXmlLoader private constructor(context: Context) {
        @JvmField
        val areaList: MutableList<AreaItem> = ArrayList()

        init {
            try {
                val factory = DocumentBuilderFactory.newInstance()
                val builder = factory.newDocumentBuilder()
                val stream = context.assets.open("area.xml")
                val document = builder.parse(stream)
                // Each bean element becomes one AreaItem. Its property children carry a name
                // attribute (id, name or telephoneCode) and a value attribute, and other names are
                // ignored.
                val elements = document.documentElement.getElementsByTagName("bean")
                val count = elements.length

                for (index in 0 until count) {
                    val item = AreaItem()
                    val bean = elements.item(index) as Element
                    val fields = bean.getElementsByTagName("property")
                    val fieldCount = fields.length

                    for (fieldIndex in 0 until fieldCount) {
                        val field = fields.item(fieldIndex) as Element
                        val name = field.getAttribute("name")

                        // An id value that is not an integer makes toInt throw
                        // NumberFormatException. That is not one of the caught types, so it
                        // propagates out of the constructor.
                        if ("id" == name) item.id = field.getAttribute("value").toInt()
                        if ("name" == name) item.name = field.getAttribute("value")
                        if ("telephoneCode" == name) item.telephoneCode = field.getAttribute("value")
                    }

                    areaList.add(item)
                }
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: SAXException) {
                e.printStackTrace()
            }
        }

        companion object {
            private var instance: AreaXmlLoader? = null

            fun getInstance(context: Context): AreaXmlLoader {
                if (instance == null) {
                    synchronized(AreaXmlLoader::class.java) {
                        if (instance == null) {
                            instance = AreaXmlLoader(context)
                        }
                    }
                }
                return instance!!
            }
        }
    }

    @JvmStatic
    fun loadAreaItems(context: Context): List<AreaItem>? {
        // The cache is refilled from the loader when it is null or empty; a non-empty list is
        // returned as is.
        if (areaItems != null) {
            if (areaItems!!.isEmpty()) {
                areaItems = AreaXmlLoader.getInstance(context).areaList
            }
        } else {
            areaItems = AreaXmlLoader.getInstance(context).areaList
        }

        // An empty list is reported as null, so callers see null both for a missing asset and for
        // an asset with no bean elements.
        if (areaItems == null || areaItems!!.isEmpty()) return null

        return areaItems
    }

    @JvmStatic
    fun observeAreaItems(context: Context): Observable<List<AreaItem>> {
        // Loading is subscribed on the io scheduler; results are delivered on the main thread.
        return Observable.create<List<AreaItem>> { subscriber ->
            areaItems = loadAreaItems(context)

            // Null or empty data ends the stream with onError carrying "No data." instead of
            // emitting an empty list.
            if (areaItems == null || areaItems!!.isEmpty()) {
                subscriber.onError(RuntimeException("No data."))
                subscriber.onCompleted()
                return@create
            }

            subscriber.onNext(areaItems)
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
