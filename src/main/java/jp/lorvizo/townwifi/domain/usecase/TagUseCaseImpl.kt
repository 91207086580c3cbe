/*
 * Chooses tags for searching and for the current position. getSearchTags expands a tag into leaf
 * tags or a pair of tags, then sorts them by priority. getByLocation asks the repository by
 * location and falls back to the device locale, then to Japan.
 */
package jp.lorvizo.townwifi.domain.usecase

import android.content.Context
import android.location.Location
import androidx.core.os.ConfigurationCompat
import java.util.LinkedHashSet
import java.util.Locale
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.TagRepository
import jp.lorvizo.townwifi.extensions.orTrue
import jp.lorvizo.townwifi.model.realm.Tag

/**
 * タグUseCase
 */
class TagUseCaseImpl @Inject constructor(
    private val tagRepository: TagRepository
) : TagUseCase {
    /**
     * 入力されたタグから検索すべきタグを選定し、priority順に並べて返す関数。
     * */
    override suspend fun getSearchTags(tag: Tag): List<Tag> =
        collectSearchTags(tag)?.sortedBy { it.priority } ?: listOf()

    override suspend fun getByLocation(context: Context, location: Location?): Tag =
        location?.let { tagRepository.getByLocation(it) } ?: getByLocaleOrDefault(context)

    /**
     * Returns null only when the all-prefecture tag is given and the Japan tag is not found, which
     * getSearchTags turns into an empty list.
     */
    private suspend fun collectSearchTags(tag: Tag): Collection<Tag>? {
        return when {
            tag.id == Tag.ALL_PREFECTURE_TAG_ID -> {
                tagRepository.get(Tag.JAPAN_TAG_ID)?.let { getLeaves(it) }
            }
            tag.regionId != Tag.JAPAN_TAG_ID -> {
                return getLeaves(tag)
            }
            else -> {
                // listOfNotNull drops the all-prefecture tag if the repository lacks it, leaving
                // just the given tag.
                listOfNotNull(tagRepository.get(Tag.ALL_PREFECTURE_TAG_ID), tag)
            }
        }
    }

    /**
     * Uses the first configured locale; if no tag matches it, retries with Locale.JAPAN, and the
     * !! throws NullPointerException when that is missing too.
     */
    private suspend fun getByLocaleOrDefault(context: Context): Tag {
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)
            .get(0) ?: DEFAULT_LOCALE
        return tagRepository.getByLocale(locale)
            ?: tagRepository.getByLocale(DEFAULT_LOCALE)!!
    }

    companion object {
        private val DEFAULT_LOCALE = Locale.JAPAN

        /**
         * [tag]の末端 ([Tag.isLeaf]をみたすもの) の集合を取得する。
         */
        private fun getLeaves(tag: Tag): Collection<Tag> {
            // A LinkedHashSet keeps depth-first order and stores a leaf reached through two
            // parents only once.
            val leaves = LinkedHashSet<Tag>()
            collectLeaves(tag, leaves)
            return leaves
        }

        private fun collectLeaves(tag: Tag, leaves: MutableSet<Tag>) {
            if (tag.isLeaf) {
                leaves.add(tag)
            } else {
                tag.children?.forEach { collectLeaves(it, leaves) }
            }
        }

        private val Tag.isLeaf: Boolean get() = children?.isEmpty().orTrue()
    }
}
