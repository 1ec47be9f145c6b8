package com.qualenia.scan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.qualenia.scan.databinding.ListGroupHeaderBinding
import com.qualenia.scan.databinding.ListItemChildBinding

/**
 * The drawer menu of MainActivity: one group row per header (icon, title and an arrow that turns
 * with the group's state), one child row per entry of its child list.
 */
class ExpandableNavigationAdapter(
    private val context: Context,
    private val headers: List<String>,
    private val children: HashMap<String, List<String>>,
    private val icons: HashMap<String, Int>
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = headers.size

    override fun getChildrenCount(groupPosition: Int): Int = children[headers[groupPosition]]?.size ?: 0

    override fun getGroup(groupPosition: Int): Any = headers[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = children[headers[groupPosition]]!![childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val binding = convertView?.let { ListGroupHeaderBinding.bind(it) }
            ?: ListGroupHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
        val title = headers[groupPosition]
        binding.lblListHeader.text = title
        icons[title]?.let { binding.lblListHeaderIcon.setImageResource(it) }
        // Groups without children are direct links and have nothing to expand.
        binding.imgArrow.visibility = if (getChildrenCount(groupPosition) > 0) View.VISIBLE else View.INVISIBLE
        binding.imgArrow.rotation = if (isExpanded) 180f else 0f
        return binding.root
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val binding = convertView?.let { ListItemChildBinding.bind(it) }
            ?: ListItemChildBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.lblListItem.text = getChild(groupPosition, childPosition) as String
        return binding.root
    }
}
