/*
 * Builds Realm queries for CampaignTracking that can be chained, as makeOverwritten does. Field
 * names come from property references, so renaming a property keeps these queries in step.
 */
@file:JvmName("CampaignTrackingKt")

package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import java.util.Date

val Realm.campaignTrackings: RealmQuery<CampaignTracking>
    get() = this.where(CampaignTracking::class.java)

fun RealmQuery<CampaignTracking>.historyId(historyId: Int) = this.equalTo(CampaignTracking::historyId.name, historyId)

/**
 * Realm's `in` takes an array, so the collection is converted first.
 */
fun RealmQuery<CampaignTracking>.historyIds(historyIds: Collection<Int>) = this.`in`(CampaignTracking::historyId.name, historyIds.toTypedArray())

/**
 * dirty means version above 0, that is, saved through update at least once; notDirty matches
 * exactly 0.
 */
fun RealmQuery<CampaignTracking>.dirty() = this.greaterThan(CampaignTracking::version.name, 0)

fun RealmQuery<CampaignTracking>.notDirty() = this.equalTo(CampaignTracking::version.name, 0)

fun RealmQuery<CampaignTracking>.notTapped() = this.isNull(CampaignTracking::tappedAt.name)

fun RealmQuery<CampaignTracking>.notDeleted() = this.isNull(CampaignTracking::deletedAt.name)

fun RealmQuery<CampaignTracking>.notOverwritten() = this.isNull(CampaignTracking::overwritten.name)

/**
 * The comparison is strict, so a record delivered exactly at date is excluded.
 */
fun RealmQuery<CampaignTracking>.deliveredBefore(date: Date) = this.lessThan(CampaignTracking::deliveredAt.name, date)

fun RealmResults<CampaignTracking>.maxDeliveredAt() = this.maxDate(CampaignTracking::deliveredAt.name)
