/*
 * Formats a rate with a DecimalFormat whose pattern comes from a string resource; the extension
 * form forwards to it.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.text.DecimalFormat
import jp.lorvizo.townwifi.ui.R

@Composable
fun formatPointInterestRate(rate: Double): String =
    DecimalFormat(stringResource(R.string.point_interest_rate_format)).format(rate)

/**
 * Both functions would otherwise compile to the same JVM signature.
 */
@Composable
@JvmName("formatPointInterestRateOf")
fun Double.formatPointInterestRate(): String = formatPointInterestRate(this)
