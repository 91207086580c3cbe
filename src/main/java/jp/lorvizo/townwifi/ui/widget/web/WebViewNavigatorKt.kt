/*
 * Creates and remembers a WebViewNavigator, running configure once; another configure instance
 * builds a fresh navigator.
 */
@file:JvmName("WebViewNavigatorKt")

package jp.lorvizo.townwifi.ui.widget.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberWebViewNavigator(configure: WebViewNavigator.() -> Unit = {}): WebViewNavigator =
    remember(configure) { WebViewNavigator().apply(configure) }
