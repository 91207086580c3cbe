package jp.lorvizo.townwifi.view

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration as RecyclerViewDivider

/**
 * The theme's list divider between the rows of a vertical list.
 */
class DividerItemDecoration(context: Context) : RecyclerViewDivider(context, VERTICAL)
