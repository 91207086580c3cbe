/*
 * Shows a full-screen dialog listing tags as a tree: a section with the GPS tag comes first, then
 * a section of root tags whose children nest under collapsible groups. The list is built once in
 * onCreateDialog from a Realm instance opened there and closed in onDestroyView. Each TagGroup
 * holds a control TagItem and adds or removes its children when toggled, and the control item
 * rebinds its model so the expand icon follows. Tapping a leaf reports its tag id to the listener
 * and dismisses the dialog. The id given to newInstance decides which item is drawn as selected.
 */
package jp.lorvizo.townwifi.dialogfragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section
import com.xwray.groupie.viewbinding.BindableItem
import io.realm.Realm
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.FragmentDialogTagBinding
import jp.lorvizo.townwifi.databinding.ItemTagBinding
import jp.lorvizo.townwifi.databinding.ItemTagSubheaderBinding
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.getDefaultTextColor
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.TagItemViewModel
import jp.lorvizo.townwifi.model.realm.Tag
import kotlin.math.floor

class TagDialogFragment : DialogFragment(), OnItemClickListener {
    private lateinit var realm: Realm
    /**
     * Lazy, so the arguments bundle is read on first use, while items are being built.
     */
    private val selectedTagId: Int by lazy { readSelectedTagId() }
    private var listener: OnTagSelectedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTagSelectedListener) listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after onAttach, so a parent fragment implementing the listener replaces a host
        // activity that also implements it.
        when (val parent: Fragment? = parentFragment) {
            is OnTagSelectedListener -> {
                listener = parent
            }
        }
    }

    override fun onDestroyView() {
        // Pairs with the RealmHelper.getInstance call in onCreateDialog; tag objects from this
        // instance must not be used after this point.
        realm.close()
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        val binding = FragmentDialogTagBinding.inflate(LayoutInflater.from(context))
        realm = RealmHelper.getInstance()
        val adapter = GroupieAdapter()
        adapter.setOnItemClickListener(this)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context)
        dialog.setContentView(binding.root)
        // Set after setContentView so the window fills the screen instead of wrapping the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        populate(adapter, Tag.getRootTags(realm))

        return dialog
    }

    private fun populate(adapter: GroupieAdapter, rootTags: List<Tag>) {
        populateGPS(adapter)
        populateTags(adapter, rootTags)
    }

    private fun populateGPS(adapter: GroupieAdapter) {
        context?.let { context ->
            Section().let { section ->
                section.setHeader(HeaderItem())
                // The GPS tag is built from the context rather than read from Realm; it gets no
                // depth and is never a group.
                Tag.getGPSTag(context).let { tag ->
                    val item = TagItem(tag, isSelected = (selectedTagId == tag.id))
                    section.add(item)
                    adapter.add(section)
                }
            }
        }
    }

    private fun populateTags(adapter: GroupieAdapter, rootTags: List<Tag>) {
        Section().let { section ->
            section.setHeader(HeaderItem())
            val items: List<Group> = rootTags.map { createItemTree(it, 0) }
            section.addAll(items)
            adapter.add(section)
        }
    }

    /**
     * A tag with no children, or null children, becomes a plain TagItem; otherwise its TagItem is
     * wrapped in a TagGroup holding one subtree per child at depth + 1.
     */
    private fun createItemTree(tag: Tag, depth: Int): Group {
        val item = TagItem(tag, depth, isSelected = (tag.id == selectedTagId))
        return (tag.children ?: listOf()).let {
            if (it.isEmpty()) return item
            val items: List<Group> = it.map { createItemTree(it, depth + 1) }
            // Start expanded when any descendant is selected
            val isExpanded = items.any { (it is TagItem && it.isSelected) || (it is TagGroup && it.isExpanded) }
            return TagGroup(item, items, isExpanded)
        }
    }

    override fun onItemClick(item: Item<*>, view: View) {
        // Only leaves arrive here, because isClickable returns false for items that head a group;
        // those toggle through their own click listener in bind.
        if (item is TagItem) {
            listener?.onTagSelected(item.tag.id)
            dismiss()
        }
    }

    class HeaderItem(@StringRes val stringResId: Int? = null) : BindableItem<ItemTagSubheaderBinding>() {
        override fun getLayout(): Int = R.layout.item_tag_subheader
        override fun initializeViewBinding(view: View): ItemTagSubheaderBinding {
            return ItemTagSubheaderBinding.bind(view)
        }

        override fun bind(binding: ItemTagSubheaderBinding, position: Int) {
            // Every header is created without a string resource, so the header text is cleared.
            if (stringResId == null)
                binding.tvHeader.text = null
            else
                binding.tvHeader.setText(stringResId)
            binding.executePendingBindings()
        }
    }

    class TagItem(
            val tag: Tag,
            val depth: Int = 0,
            val isSelected: Boolean = false
    ) : BindableItem<ItemTagBinding>() {
        /**
         * Set by the TagGroup init block; staying null is what makes this item a leaf.
         */
        var childrenGroup: TagGroup? = null

        private fun getTextColor(viewBinding: ItemTagBinding): Int {
            if (isSelected) {
                return ContextCompat.getColor(viewBinding.root.context, R.color.blue)
            }
            return viewBinding.root.context.getDefaultTextColor()
        }

        private fun isExpanded() = childrenGroup?.isExpanded.orFalse()

        @DrawableRes
        private fun getExpandIconResId() = if (isExpanded()) {
            R.drawable.ic_expand_less_black_24dp
        } else {
            R.drawable.ic_expand_more_black_24dp
        }

        private fun createViewModel(viewBinding: ItemTagBinding): TagItemModel {
            return TagItemModel(tag.name, depth, isLeaf(), getTextColor(viewBinding), getExpandIconResId())
        }

        override fun getLayout(): Int = R.layout.item_tag

        override fun initializeViewBinding(view: View): ItemTagBinding {
            return ItemTagBinding.bind(view)
        }

        override fun bind(viewBinding: ItemTagBinding, position: Int) {
            viewBinding.model = createViewModel(viewBinding)
            applyDepth(viewBinding, depth)
            // Only group heads get the listener; after toggle the model is rebuilt so the icon
            // matches the new isExpanded.
            childrenGroup?.let { group ->
                viewBinding.bg.setOnClickListener {
                    group.toggle()
                    viewBinding.model = createViewModel(viewBinding)
                }
            }
            viewBinding.executePendingBindings()
        }

        private fun applyDepth(binding: ItemTagBinding, depth: Int) {
            // Indent is (depth + 1) × 16 dp turned into pixels and floored; at depth 1 with
            // density 2.0 that is 2 × 16 × 2 = 64 px.
            floor((depth + 1) * 16 * binding.root.context.resources.displayMetrics.density).toInt().let {
                val set = ConstraintSet()
                // Cloning keeps the layout's existing constraints so only the start margin of the
                // tag name changes.
                set.clone(binding.bg)
                set.connect(R.id.tv_tag_name, ConstraintSet.START, R.id.bg, ConstraintSet.START, it)
                set.applyTo(binding.bg)
            }
        }

        override fun isClickable(): Boolean {
            return isLeaf()
        }

        private fun isLeaf(): Boolean {
            return childrenGroup == null
        }
    }

    class TagGroup(
            controlTagItem: TagItem,
            private val children: List<Group>,
            var isExpanded: Boolean = false
    ) : Section() {
        /**
         * The control item is added first so it stays at the top, and expanded groups get their
         * children right after it.
         */
        init {
            add(controlTagItem)
            if (isExpanded) expand()
            // Links the item back to this group, which turns it into a non-leaf with an expand
            // icon.
            controlTagItem.childrenGroup = this
        }

        fun toggle() {
            when(isExpanded) {
                true -> collapse()
                false -> expand()
            }
        }

        private fun expand() {
            // Adding and removing the same child list keeps expand and collapse symmetric; the
            // Section reports these changes to the adapter.
            addAll(children)
            isExpanded = true
        }

        private fun collapse() {
            removeAll(children)
            isExpanded = false
        }
    }

    data class TagItemModel(
        override val name: String,
        override val depth: Int,
        override val isLeaf: Boolean,
        override val textColor: Int,
        override val expandIconResId: Int
    ) : TagItemViewModel

    private fun readSelectedTagId(): Int {
        // Gives -1 when the key is absent, but requireArguments throws if the fragment has no
        // arguments at all, so instances should come from newInstance.
        return requireArguments().getInt(ARG_SELECTED_TAG_ID, -1)
    }

    interface OnTagSelectedListener {
        fun onTagSelected(tagId: Int)
    }

    companion object {
        private const val ARG_SELECTED_TAG_ID = "selected_tag_id"

        fun newInstance(tagId: Int) = TagDialogFragment().apply {
            arguments = bundleOf(ARG_SELECTED_TAG_ID to tagId)
        }
    }
}
