package jp.lorvizo.townwifi.ui.widget.chart

import androidx.compose.ui.unit.Dp

/**
 * Value レイヤの UI 配置情報。
 *
 * 3 つのプロパティで表現されるのは [BarChartItemLayoutInfo] が持つ系列数にかかわらず常に 1 セットのみです。
 *
 * @property labelBottom ラベル描画範囲の下端位置。
 * @property barTop 一番伸びたバーの上端位置。
 *                  ここから下方向に領域が割り当てられ、そのなかに全ての系列のバーが配置されます。
 * @property barHeight [BarChartValueData.fillRatio] が 1f の際のバー描画領域の高さ。
 *                     いずれの系列も fillRatio が面積で描画されるため、この高さはいずれの系列のバー描画領域の高さとしても使用することができます。
 */
internal data class BarChartValueLayoutInfo(
    val labelBottom: Dp,
    val barTop: Dp,
    val barHeight: Dp,
)
