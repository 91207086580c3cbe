/*
 * Fills a FigmaRadioGroupScope with two captioned sections, each a Legend followed by a RadioGroup
 * of fixed strings, labelled through Kt2 and Kt3.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.runtime.Composable

internal object ComposableSingletonsFigmaRadioGroupKt4 {
  @Composable
  public operator fun invoke(
    group: FigmaRadioGroupScope<String>,
  ) {
    group.Legend(text = "大手キャリア")
    // Both lists go into the same scope, so one value and onValueSelect from Kt5 serve all nine
    // strings.
    group.RadioGroup(
      values = listOf("docomo", "au", "SoftBank", "楽天モバイル"),
    ) { item ->
      ComposableSingletonsFigmaRadioGroupKt2.invoke(this, item)
    }
    group.Legend(text = "オンラインプラン・サブブランド")
    group.RadioGroup(
      values = listOf("ahamo", "LINEMO", "povo", "UQモバイル", "Y!mobile"),
    ) { item ->
      ComposableSingletonsFigmaRadioGroupKt3.invoke(this, item)
    }
  }
}
