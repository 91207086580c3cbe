package jp.lorvizo.townwifi.view

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The divider between the rows of the message and campaign lists.
 */
class MessageListDivider(context: Context) : DividerItemDecoration(context, VERTICAL)
