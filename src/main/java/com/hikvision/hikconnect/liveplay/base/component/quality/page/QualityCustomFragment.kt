/*
 * Lets the user pick stream type, resolution, frame rate and bitrate for a camera from an
 * expandable list, and hands the chosen settings to compressCallback after a confirmation dialog.
 * setCameraInfo copies the camera's current compression into a main-stream ShowChannelCompress
 * and, when the channel ability supports it, a sub-stream one; applyCompress then rebuilds the
 * four list groups through buildGroups. Child clicks edit the compress chosen by streamIndex in
 * place and rebuild the list, so compresses, streamIndex and listData are state shared by the
 * fragment and its nested listeners. Subclasses supply the list, confirm and cancel views, and
 * onViewCreated must run before any rebuild because buildGroups needs the adapter.
 */
package com.hikvision.hikconnect.liveplay.base.component.quality.page

import unnamed.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo
import com.mobile.streamconfig.Resolution
import com.videogo.app.BaseFragment
import com.videogo.camera.CameraAbility
import com.videogo.deviceability.ShowChannelCompress
import unnamed.CameraItem2
import unnamed.CommonDialog
import unnamed.QualityChildItem
import unnamed.QualityExpandableListAdapter

/**
 * Subclasses provide the three abstract views; onViewCreated tells the adapter whether this
 * instance is a QualityCustomLandscapeFragment.
 */
abstract class QualityCustomFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created in onViewCreated over listData itself, so buildGroups only refills that list and
     * calls notifyDataSetChanged; null until the view exists.
     */
    private var adapter: QualityExpandableListAdapter? = null

    /** 自定义码率回调  */
    var compressCallback: ((compress: ShowChannelCompress) -> Unit)? = null

    // 当前选中的码流（0：主码流，1：辅码流）
    private var streamIndex: Int = 0

    // 摄像机能力
    private var cameraAbility: CameraAbility? = null
    private var cameraInfo: CameraItem2? = null

    // UI列表呈现数据
    private val listData = ArrayList<QualityGroupInfo>()

    // 主辅码流码率
    private val compresses = arrayOfNulls<ShowChannelCompress>(2)

    /**
     * 是否以单一码流配置以及展示
     */
    var singleStreamMode = true

    /**
     * Stores the camera and, when cameraInfoEx exists, copies its current compression into
     * compresses and rebuilds the list. With a null cameraInfo or cameraInfoEx only the fields are
     * set and listData is left as it was.
     */
    fun setCameraInfo(cameraInfo: CameraItem2?) {
        this.cameraInfo = cameraInfo
        this.cameraAbility = cameraInfo?.cameraInfoEx?.cameraAbility

        if (cameraInfo?.cameraInfoEx != null) {
            // streamType 2 maps to streamIndex 0 and every other value maps to 1; for example,
            // streamType 1 gives 1, so the sub-stream slot is applied below.
            streamIndex = if (2 != cameraInfo.cameraInfoEx.streamType) {
                1
            } else {
                0
            }
            // The !! requires cameraAbility to be present whenever cameraInfoEx is. Index 0 of
            // channelCompress is read as the main stream and index 1 as the sub stream, and a
            // getter that returns null leaves that index at the ShowChannelCompress default.
            val compress = cameraAbility!!.channelCompress

            val mainCompress = ShowChannelCompress()
            mainCompress.streamType = 0
            compress.getResolution(0)?.also {
                mainCompress.resolutionIndex = it.index
            }
            compress.getFrameRate(0)?.also {
                mainCompress.frameRateIndex = it.index
            }
            compress.getBitrate(0)?.also {
                mainCompress.bitrateIndex = it.index
                mainCompress.bitrateName = it.name
            }
            compresses[0] = mainCompress

            // Slot 1 is filled only for a supported sub stream. Otherwise it keeps its earlier
            // value or stays null, and applying a null slot when streamIndex is 1 changes nothing.
            val subAbility = cameraAbility!!.channelAbility
            if (subAbility.isSupported) {
                val subCompress = ShowChannelCompress().apply {
                    this.streamType = 1
                    compress.getResolution(1)?.also {
                        this.resolutionIndex = it.index
                    }
                    compress.getFrameRate(1)?.also {
                        this.frameRateIndex = it.index
                    }
                    compress.getBitrate(1)?.also {
                        this.bitrateIndex = it.index
                        this.bitrateName = it.name
                    }
                }
                compresses[1] = subCompress
            }
            // Picks the slot that matches streamIndex; a null slot makes applyCompress do nothing,
            // so the list stays as it was.
            applyCompress(if (1 == streamIndex) {
                compresses[1]
            } else {
                compresses[0]
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter shares listData, so every later refill by buildGroups is visible to it.
        this.adapter = QualityExpandableListAdapter(activity!!, listData, this is QualityCustomLandscapeFragment)

        expandableListView.setAdapter(adapter)
        // onClick dispatches by view id, so confirmView must carry R.id.confirm_button and
        // cancelView must carry R.id.cancel_button for their clicks to be handled.
        confirmView.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        // 设置添加监听
        expandableListView.setOnGroupExpandListener(GroupExpandListener(this))
        // GroupClickListener may consume a group click to block expansion, and GroupExpandListener
        // keeps at most one group open.
        expandableListView.setOnGroupClickListener(GroupClickListener(this))
        expandableListView.setOnChildClickListener(ChildClickListener(this))
    }

    protected abstract val expandableListView: ExpandableListView

    protected abstract val confirmView: View

    protected abstract val cancelView: View?

    /**
     * 回应码率分辨率帧率改变
     */
    class ChildClickListener(private val fragment: QualityCustomFragment) : ExpandableListView.OnChildClickListener {

        // Each branch writes the picked child's index into the compress selected by streamIndex
        // and applies that compress again, which rebuilds and collapses all groups. Returning
        // false leaves the click unconsumed.
        override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
            val group = fragment.listData[groupPosition]
            val enumType = group.groupType ?: return false
            when (enumType) {
                QualityGroupInfo.QualityGroupTypeEnum.STREAM -> {
                    //根据游标判断选择主/辅码流
                    val lChild = group.children[childPosition] as QualityChildItem

                    // The child index is 0 for main and 1 for sub, as buildGroups creates them.
                    // Switching stream shows that stream's own saved settings and copies nothing
                    // from the other stream.
                    fragment.streamIndex = lChild.index
                    val childCompress: ShowChannelCompress? =
                            if (1 == fragment.streamIndex) { // 辅码流
                                fragment.compresses[1]
                            } else { // 主码流
                                fragment.compresses[0]
                            }
                    fragment.applyCompress(childCompress)
                }
                QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION -> {
                    //设置分辨率
                    val lGroup = fragment.listData[groupPosition]
                    val lChild = lGroup.children[childPosition] as QualityChildItem
                    // Only the resolution index changes, and the old frame rate and bitrate
                    // indexes are kept. If the new resolution lacks, say, frame rate index 5,
                    // buildGroups selects no frame rate and leaves that group's title empty.
                    val resolutionIndex = lChild.index

                    if (1 == fragment.streamIndex) { // 辅码流
                        fragment.compresses[1]?.also { it.resolutionIndex = resolutionIndex }
                        fragment.applyCompress(fragment.compresses[1])
                    } else { // 主码流
                        fragment.compresses[0]?.also { it.resolutionIndex = resolutionIndex }
                        fragment.applyCompress(fragment.compresses[0])
                    }
                }
                QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE -> {
                    // 设置帧率
                    val lChild = group.children[childPosition] as QualityChildItem
                    val frameRateIndex = lChild.index
                    if (1 == fragment.streamIndex) { // 辅码流
                        fragment.compresses[1]?.also { it.frameRateIndex = frameRateIndex }
                        fragment.applyCompress(fragment.compresses[1])
                    } else { // 主码流
                        fragment.compresses[0]?.also { it.frameRateIndex = frameRateIndex }
                        fragment.applyCompress(fragment.compresses[0])
                    }
                }
                QualityGroupInfo.QualityGroupTypeEnum.BITRATE -> {
                    // 设置码率
                    val lChild = group.children[childPosition] as QualityChildItem
                    // bitrateName is not updated here. buildGroups takes the title from the
                    // matching list entry and falls back to bitrateName only when no entry
                    // matches.
                    val bitrateIndex = lChild.index
                    if (1 == fragment.streamIndex) { // 辅码流
                        fragment.compresses[1]?.also { it.bitrateIndex = bitrateIndex }
                        fragment.applyCompress(fragment.compresses[1])
                    } else { // 主码流
                        fragment.compresses[0]?.also { it.bitrateIndex = bitrateIndex }
                        fragment.applyCompress(fragment.compresses[0])
                    }
                }
            }
            return false
        }
    }

    /**
     * 同步当前码流、分辨率、帧率、码率到组列表，以及更新组标题
     */
    private fun applyCompress(channelCompress: ShowChannelCompress?) {
        // Confirm gating applies only when the sub stream is supported and singleStreamMode is
        // off. A sub-stream compress enables confirm and sets isAllowMainStream, while a
        // main-stream one disables confirm. In single-stream mode the confirm state is left
        // unchanged.
        channelCompress?.let {
            cameraAbility?.let {
                it.channelAbility?.let {
                    if(it.isSupported && !this.singleStreamMode) {
                        if(1 == channelCompress.streamType) {
                            this.adapter?.isAllowMainStream = true
                            this.confirmView.setEnabled(true)
                        } else {
                            adapter?.isAllowMainStream = false
                            confirmView.setEnabled(false)
                        }
                    }
                }
            }
            // The compress's own streamType, not the fragment's streamIndex field, decides which
            // stream's resolution list buildGroups shows.
            this.buildGroups(channelCompress.streamType,
                    channelCompress.resolutionIndex,
                    channelCompress.frameRateIndex,
                    channelCompress.bitrateIndex,
                    channelCompress.bitrateName)
        }
    }

    /**
     * 更新组列表，整合摄像机能力和当前选中的信息
     */
    private fun buildGroups(streamIndex: Int, resolutionIndex: Int, frameRateIndex: Int,
                            bitrateIndex: Int, bitrateName: String) {
        // The groups are rebuilt from nothing on each call, in the fixed order stream, resolution,
        // frame rate, bitrate. GroupClickListener relies on the stream group being at position 0.
        listData.clear()
        // 选中项“主辅码流”组
        val streamTypes = ArrayList<QualityChildItem>()

        // The lambda parameter holds the CameraAbility; no groups are built when it or its
        // channelAbility is null.
        cameraAbility?.let { channelCompress ->
            channelCompress.channelAbility?.let { subAbility ->
                var selectedStreamTypeName = this.getString(R.string.kMainStream)
                val mainStream = QualityChildItem(
                        QualityGroupInfo.QualityGroupTypeEnum.STREAM, 0,
                        selectedStreamTypeName
                )
                var subStream: QualityChildItem? = null
                if (subAbility.isSupported) {
                    val subStreamName = getString(R.string.kSubStream)
                    subStream = QualityChildItem(
                            QualityGroupInfo.QualityGroupTypeEnum.STREAM, 1,
                            subStreamName
                    )
                    // The sub entry is selected only when streamIndex is 1, and any other value
                    // selects main. The group title follows the same choice.
                    if (1 == streamIndex) {
                        selectedStreamTypeName = subStreamName
                        subStream.setSelected(true)
                    } else {
                        mainStream.setSelected(true)
                    }
                } else {
                    mainStream.setSelected(true)
                }
                // Single-stream mode offers both entries. Otherwise one entry is listed: sub when
                // it is supported, else main. Example: non-single mode with streamIndex 0 and sub
                // support shows the main-stream title but only the sub entry, and
                // GroupClickListener detects this case by that title.
                if (this.singleStreamMode) {
                    if (subAbility.isSupported) {
                        streamTypes.add(mainStream)
                        streamTypes.add(subStream!!)
                    } else {
                        streamTypes.add(mainStream)
                    }
                } else {
                    if (subAbility.isSupported) {
                        streamTypes.add(subStream!!)
                    } else {
                        streamTypes.add(mainStream)
                    }
                }
                val streamTypeGroup = QualityGroupInfo(
                        this.getString(R.string.kStreamType),
                        selectedStreamTypeName,
                        QualityGroupInfo.QualityGroupTypeEnum.STREAM,
                        streamTypes
                )
                listData.add(streamTypeGroup)

                // 选中项“分辨率”组
                val resolutions = ArrayList<QualityChildItem>()
                var selectedResolutionName = ""
                var selectedResolution: Resolution? = null
                // The sub stream reads secondaryResolutions and the main stream reads resolutions,
                // and !! requires both to be non-null. The resolution whose index equals
                // resolutionIndex becomes selectedResolution and supplies the frame rate and
                // bitrate lists below.
                if (1 == streamIndex) {
                    subAbility.secondaryResolutions!!.forEach {
                        val qualityChildItem = QualityChildItem(QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, it.index, it.name)
                        if (it.index == resolutionIndex) {
                            qualityChildItem.setSelected(true)
                            selectedResolutionName = it.name
                            selectedResolution = it
                        } else {
                            qualityChildItem.setSelected(false)
                        }
                        resolutions.add(qualityChildItem)
                    }
                } else {
                    subAbility.resolutions!!.forEach {
                        val qualityChildItem = QualityChildItem(QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, it.index, it.name)
                        if (it.index == resolutionIndex) {
                            qualityChildItem.setSelected(true)
                            selectedResolutionName = it.name
                            selectedResolution = it
                        } else {
                            qualityChildItem.setSelected(false)
                        }
                        resolutions.add(qualityChildItem)
                    }
                }
                val resolutionGroup = QualityGroupInfo(
                        this.getString(R.string.kResolution),
                        selectedResolutionName,
                        QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION, resolutions
                )
                listData.add(resolutionGroup)

                // 选中项“帧率”组
                var selectedFrameRate = ""
                val frameRates = ArrayList<QualityChildItem>()
                // With no matching resolution, the frame rate and bitrate groups stay empty and
                // have an empty title.
                selectedResolution?.also { selectedResolution ->
                    selectedResolution.frameRates?.forEach {
                        val qualityChildItem = QualityChildItem(QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, it.index, it.name)
                        if (it.index == frameRateIndex) {
                            qualityChildItem.setSelected(true)
                            selectedFrameRate = qualityChildItem.name
                        } else {
                            qualityChildItem.setSelected(false)
                        }
                        frameRates.add(qualityChildItem)
                    }
                }
                val frameRateGroup = QualityGroupInfo(
                        this.getString(R.string.kFrameRate),
                        selectedFrameRate,
                        QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, frameRates
                )
                listData.add(frameRateGroup)

                // 选中项“码率”组
                var selectedBitrateName = ""
                val bitrates = ArrayList<QualityChildItem>()
                selectedResolution?.also { resolution ->
                    resolution.bitrates?.forEach { bitrate ->
                        val qualityChildItem = QualityChildItem(
                                QualityGroupInfo.QualityGroupTypeEnum.BITRATE,
                                bitrate.index, bitrate.name)
                        if (bitrate.index == bitrateIndex) {
                            qualityChildItem.setSelected(true)
                            selectedBitrateName = qualityChildItem.name
                        } else {
                            qualityChildItem.setSelected(false)
                        }
                        bitrates.add(qualityChildItem)
                    }
                    // 如果默认配置中无码流值，使用sdk默认码流值
                    if ("" == selectedBitrateName) {
                        // Example: if bitrateIndex 7 is absent from this resolution's bitrates, no
                        // entry is selected and the title becomes the stored bitrateName. This
                        // fallback runs only when a resolution matched.
                        selectedBitrateName = bitrateName
                    }
                }
                val bitrateGroup = QualityGroupInfo(
                        this.getString(R.string.kBitrate),
                        selectedBitrateName,
                        QualityGroupInfo.QualityGroupTypeEnum.BITRATE, bitrates
                )
                listData.add(bitrateGroup)
                // The !! requires onViewCreated to have created the adapter before any rebuild,
                // including the one triggered by setCameraInfo.
                this.adapter!!.notifyDataSetChanged()

                // 折叠组列表
                val groupCount = this.listData.size
                // Every group is collapsed after a rebuild, so picking a child also closes its
                // open group.
                var i = 0
                while (i < groupCount) {
                    expandableListView.collapseGroup(i)
                    i++
                }
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        // Confirm asks first. Only the positive button passes the compress for the current
        // streamIndex, the same object that child clicks edit, to compressCallback, and nothing is
        // sent if that slot or the callback is null. Cancel casts parentFragment to
        // QualityFragment and dismisses it, so this fragment must be hosted as a child of one.
        if (id == R.id.confirm_button) {
            CommonDialog.Builder(activity)
                .setTitle(resources.getString(R.string.kPrompt))
                .setMessageRes(R.string.kCustomizeQuality)
                .setPositiveButton(R.string.kConfirm,
                        DialogInterface.OnClickListener { _, _ ->
                    var currentCompress = if (1 == streamIndex) {
                        compresses[1]
                    } else {
                        compresses[0]
                    }
                    currentCompress?.also {
                        this@QualityCustomFragment.compressCallback?.let { callback ->
                            callback.invoke(it)
                        }
                    }
                })
                .setNegativeButton(R.string.kCancel,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
        } else if (id == R.id.cancel_button) {
            (parentFragment as QualityFragment).dismiss()
        }
    }

    /**
     * 展开组列表监听，保持只展开一个组
     */
    class GroupExpandListener(private val fragment: QualityCustomFragment) : ExpandableListView.OnGroupExpandListener {
        override fun onGroupExpand(i: Int) {
            // Collapsing every other index keeps at most one group open. The adapter !! holds once
            // onViewCreated has run.
            val count = fragment.adapter!!.groupCount
            for (index in 0 until count) {
                if (i != index) {
                    fragment.expandableListView.collapseGroup(index)
                }
            }
        }
    }

    /**
     * 组点击监听：非单一码流模式下当前为主码流时，拦截码流类型组以外的组的点击
     */
    class GroupClickListener(private val fragment: QualityCustomFragment) : ExpandableListView.OnGroupClickListener {
        override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
            // Returning true consumes the click, so the group neither expands nor collapses. This
            // happens only when the sub stream is supported, singleStreamMode is off and the
            // stream group's title equals the main-stream string. In that case only group 0
            // responds; for example, tapping the resolution group at position 1 returns true.
            fragment.cameraAbility?.also { ability ->
                if (ability.channelAbility?.isSupported == true) {
                    if (!fragment.singleStreamMode) {
                        // Relies on buildGroups placing the stream group at index 0 and storing
                        // the selected stream name as its valueName.
                        var streamType = fragment.listData[0]
                        if (fragment.getString(R.string.kMainStream) == streamType.valueName) {
                            return groupPosition != 0
                        }
                    }
                }
            }
            return false
        }
    }
}
