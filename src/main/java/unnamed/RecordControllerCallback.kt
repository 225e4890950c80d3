/*
 * Events a RecordController sends to its listeners during a record's lifecycle.
 */
package unnamed

interface RecordControllerCallback: ControllerCallback {

    fun onRecordPause()

    fun onRecordResume()

    fun onRecordStart()

    fun onRecordFinish(filePath: String, fromUser: Boolean)

    fun onRecordStop()
}
