package jp.lorvizo.townwifi.ui.widget.web

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberFileChooser(): FileChooser {
  val fileChooser = remember { FileChooserImpl() }
  // The launcher is reassigned on every recomposition, while remember keeps one FileChooserImpl
  // that receives the results.
  fileChooser.launcher = rememberLauncherForActivityResult(ActivityLauncher(), fileChooser::onResult)
  return fileChooser
}
