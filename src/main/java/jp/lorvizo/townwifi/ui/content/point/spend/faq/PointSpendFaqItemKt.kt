/*
 * Gives each FAQ entry a localized title; the private lookup picks the string resource and the
 * getter resolves it, so it is only readable during composition.
 */
@file:JvmName("PointSpendFaqItemKt")

package jp.lorvizo.townwifi.ui.content.point.spend.faq

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.ui.R

val PointSpendFaqItem.title: String
    @Composable
    get() = stringResource(this.titleResId)

/**
 * The when is exhaustive, so a new entry won't compile until it gets a title here.
 */
private val PointSpendFaqItem.titleResId: Int
    get() = when (this) {
        PointSpendFaqItem.HowToUse ->
            R.string.point_spend_faq_item_how_to_use_title

        PointSpendFaqItem.HowToUseDotmoney ->
            R.string.point_spend_faq_item_how_to_use_dotmoney_title

        PointSpendFaqItem.HowToCheckDotmoney ->
            R.string.point_spend_faq_item_how_to_check_dotmoney_title

        PointSpendFaqItem.Other ->
            R.string.point_spend_faq_item_other_title
    }
