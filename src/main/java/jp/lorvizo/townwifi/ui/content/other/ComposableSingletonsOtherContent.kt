/*
 * Keeps six composable lambdas in object fields, each created once through
 * composableLambdaInstance with its own key, so callers reuse one instance rather than building a
 * new lambda. Four are lazy-list item bodies that draw an OtherDivider. One draws the referral
 * banner image. One renders the whole OtherContent screen with a notification badge state and
 * empty callbacks. Every lambda skips its body when its change flags match the unchanged pattern
 * and the composer reports that it may skip.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.BadgeValue

@Suppress("ktlint")
internal object `ComposableSingletons$OtherContentKt` {
  /**
   * Divider list item; the LazyItemScope receiver is not used, so the divider does not depend on
   * which item slot it fills.
   */
  internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -86843385,  // jp.lorvizo.townwifi.ui.content.other.ComposableSingletons$OtherContentKt.lambda-1 (OtherContent.kt:103)
    false,
  ) { _: LazyItemScope, composer: Composer, changed: Int ->
    if ((changed and 0x51) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Passes a null modifier, leaving OtherDivider to pick its own.
      OtherDivider(null, composer, 0, 1)
    }
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Same divider body as lambda_1, kept under a different key so each use has its own group.
   */
  internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -1257324347,  // jp.lorvizo.townwifi.ui.content.other.ComposableSingletons$OtherContentKt.lambda-2 (OtherContent.kt:139)
    false,
  ) { _: LazyItemScope, composer: Composer, changed: Int ->
    if ((changed and 0x51) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      OtherDivider(null, composer, 0, 1)
    }
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Another copy of the divider item with its own key.
   */
  internal val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    1867161987,  // jp.lorvizo.townwifi.ui.content.other.ComposableSingletons$OtherContentKt.lambda-3 (OtherContent.kt:175)
    false,
  ) { _: LazyItemScope, composer: Composer, changed: Int ->
    if ((changed and 0x51) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      OtherDivider(null, composer, 0, 1)
    }
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Last divider copy; its body matches the other three.
   */
  internal val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -444509436,  // jp.lorvizo.townwifi.ui.content.other.ComposableSingletons$OtherContentKt.lambda-4 (OtherContent.kt:212)
    false,
  ) { _: LazyItemScope, composer: Composer, changed: Int ->
    if ((changed and 0x51) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      OtherDivider(null, composer, 0, 1)
    }
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Banner body that takes no receiver, unlike the list items above.
   */
  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -751479338,  // jp.lorvizo.townwifi.ui.content.other.ComposableSingletons$OtherContentKt.lambda-5 (OtherContent.kt:364)
    false,
  ) { composer: Composer, changed: Int ->
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // FillWidth scales the drawable to the available width while keeping its aspect ratio; the
      // content description is null.
      Image(painterResource(R.drawable.other_referral_banner, composer, 0),
        null, null, null,
        ContentScale.FillWidth, 0.0F, null, composer,
        24632, 108)
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Full OtherContent rendering in which no interaction has any effect.
   */
  internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1469146560,  // jp.lorvizo.townwifi.ui.content.other.ComposableSingletons$OtherContentKt.lambda-6 (OtherContent.kt:416)
    false,
  ) { composer: Composer, changed: Int ->
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val modifier: Modifier = Modifier.Companion.fillMaxSize()
      // Every callback is an empty lambda and the boolean argument is false, so taps do nothing;
      // only the Notification badge value changes what is drawn.
      OtherContent(
        OtherUiState(BadgeValue.Notification), {}, {},
        {}, {}, {},
        {}, {}, {}, {}, {}, {}, {},
        false,
        {}, {}, {},
        {}, {}, {},
        {}, {}, modifier, composer,
        920350128, 920350134, 438, 0
      )
    }
  } as Function2<Composer, Int, Unit>
}
