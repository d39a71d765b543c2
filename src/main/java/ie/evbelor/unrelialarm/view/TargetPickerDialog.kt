package ie.evbelor.unrelialarm.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import ie.evbelor.unrelialarm.R
import ie.evbelor.unrelialarm.util.AppIconsKt
import ie.evbelor.unrelialarm.util.MediaUtils
import java.util.Collections

/**
 * Set up list on item click for converting row into fields for dialog
 * Set up target list adapter on item click
 * @param context the context of the activity calling for the view
 * @param dialogTheme the theme of the dialog
 * @param mCallback the callback to return to calling context
 */
class TargetPickerDialog @SuppressLint("InflateParams") constructor(
    context: Context,
    dialogTheme: Int,
    // callback to calling activity
    private val mCallback: OnTargetSelectedListener
) : AlertDialog(context, dialogTheme), DialogInterface.OnClickListener {

    /**
     * Null until a row is tapped. While it is null, Test and Save do nothing.
     */
    private var mSelected: ResolveInfo? = null

    inner class TargetListAdapter(private val targets: List<ResolveInfo>) : BaseAdapter() {

        override fun getCount(): Int {
            return targets.size
        }

        override fun getItem(position: Int): ResolveInfo {
            return targets[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are recycled, so all three views are set on every call to avoid showing data from
         * an earlier row.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val cv = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.row_playback_target_with_activity, parent, false)

            val resolveInfo = getItem(position)

            val ivIcon = cv.findViewById<ImageView>(R.id.ivIcon)
            ivIcon.setImageDrawable(AppIconsKt.getResolveIcon(context, resolveInfo))

            val tvName = cv.findViewById<TextView>(R.id.tvName)
            tvName.text = resolveInfo.loadLabel(context.packageManager).toString()

            val tvActivityName = cv.findViewById<TextView>(R.id.tvActivityName)
            tvActivityName.text = resolveInfo.activityInfo.name

            return cv
        }
    }

    private val mTargetList: ListView

    init {
        val dialogContext = getContext()

        // set title
        setTitle(R.string.target_placeholder)

        // Save and Cancel use this dialog's empty onClick. Cancel therefore only dismisses. Save's
        // handler is replaced in onCreate.
        setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.getText(R.string.save), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, dialogContext.getText(R.string.cancel), this)
        // Test gets its real listener in onCreate, where it can act without closing the dialog.
        setButton(DialogInterface.BUTTON_NEUTRAL, dialogContext.getText(R.string.test), null as DialogInterface.OnClickListener?)

        val inflater = LayoutInflater.from(context)
        // Create and view the view
        mTargetList = inflater.inflate(R.layout.dialog_target_list, null) as ListView

        // get package manager for context
        val packageManager = context.packageManager

        // get playback targets
        val playbackTargets = MediaUtils.getMediaReceivers(packageManager)

        // sort list with last used comparator
        Collections.sort(playbackTargets) { o1, o2 ->
            val leftLastUsed = PreferenceManager.getDefaultSharedPreferences(context).getLong(MediaUtils.getResolveName(o1), 0)
            // The keys are last-used times. A target that was never used reads 0 and sorts last.
            val rightLastUsed = PreferenceManager.getDefaultSharedPreferences(context).getLong(MediaUtils.getResolveName(o2), 0)

            when {
                leftLastUsed == rightLastUsed -> 0
                // Larger times come first, so the list runs from most to least recently used. For
                // example, 500 sorts before 200.
                leftLastUsed > rightLastUsed -> -1
                else -> 1
            }
        }

        mTargetList.adapter = TargetListAdapter(playbackTargets)

        // create callback when item selected
        mTargetList.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            // on item click, get the ref of the item
            val item = mTargetList.getItemAtPosition(position) as ResolveInfo

            mSelected = item
        }

        // set the list as the dialog view
        setView(mTargetList)
    }

    /**
     * Dialog buttons exist only after super.onCreate. Replacing their listeners here stops
     * AlertDialog from dismissing on every press.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // on click listener to test dialog preview
        getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener {
            mSelected?.let {
                MediaUtils.playFrom(context, it)
            }
        }

        // on click listener for positive button
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // check that an item was selected
            mSelected?.let {
                // Taking a pick stores its last-used time, which orders the list next time.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong(MediaUtils.getResolveName(it), System.currentTimeMillis()).apply()
                // The callback runs before dismiss. With no selection, Save leaves the dialog
                // open.
                mCallback.onTargetSelected(it)
                dismiss()
            }
        }
    }

    /**
     * On click listener
     * @param dialogInterface the calling dialog
     * @param which the button pressed
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {}

    /**
     * Callback for calling activity when target picked
     */
    interface OnTargetSelectedListener {
        fun onTargetSelected(info: ResolveInfo)
    }
}
