/*
 * Base fragment that inflates the layout resId through data binding in onCreateView and keeps the
 * result in binding for subclasses, which can use it only after onCreateView has run.
 */
package jp.lorvizo.townwifi.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BindableFragment<T : ViewDataBinding>(val resId: Int) : Fragment() {
    protected lateinit var binding: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, resId, container, false) as T
        return binding.root
    }
}
