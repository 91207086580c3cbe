/*
 * Three rules that decide from the remembered and current permission state whether to track; each
 * returns false when both are the same reference and differs in which other pairs it rejects.
 */
package jp.lorvizo.townwifi.domain.manager

import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.model.LocationPermission

/**
 * 位置情報許可状態の変化タイプ
 */
internal sealed interface LocationPermissionChangeDetector {
    /**
     * 今回の位置情報許可状態を受けて、トラッキングすべきか判定する
     * @param prev 前回記憶している位置情報許可状態
     * @param curr 今回の位置情報許可状態
     * @return トラッキングすべきか（`true`: トラッキングする／`false`: トラッキングしない）
     */
    fun detect(prev: LocationPermission?, curr: LocationPermission): Boolean

    /**
     * 前回と異なる場合にトラッキングする
     */
    class NotSame: LocationPermissionChangeDetector {
        override fun detect(prev: LocationPermission?, curr: LocationPermission): Boolean {
            return prev !== curr
        }
    }
    /**
     * 前回と異なる場合にトラッキングする。
     * ただし前回の記憶がなく、今回がデフォルト状態の場合はトラッキングしない
     */
    class NotDefault: LocationPermissionChangeDetector {
        override fun detect(prev: LocationPermission?, curr: LocationPermission): Boolean {
            // With no remembered state, a default curr gives false and any other curr gives true;
            // once prev exists, this behaves like NotSame.
            return prev !== curr && (prev != null || !curr.isDefault)
        }
    }

    /**
     * 今回の状態が「確定」した変化のみトラッキングする。
     * 今回の状態が曖昧なら、前回は許可されていて今回は許可されていない時のみトラッキングする
     */
    class ClearlyChanged: LocationPermissionChangeDetector {
        override fun detect(prev: LocationPermission?, curr: LocationPermission): Boolean {
            // A non-ambiguous curr is tracked on any change; an ambiguous one only when it is not
            // granted and prev was granted, so an ambiguous granted curr is never tracked.
            return prev !== curr && (
                !curr.isAmbiguous ||
                (!curr.isGranted && prev?.isGranted.orFalse())
            )
        }
    }
}
