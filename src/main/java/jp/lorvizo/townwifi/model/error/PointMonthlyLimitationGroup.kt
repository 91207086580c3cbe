package jp.lorvizo.townwifi.model.error

/**
 * ポイントにおける1ヶ月毎の制限でグルーピングされるグループ名を表現します。
 *
 * 同一のグループ名に属するポイントの種類は、1ヶ月あたりの付与上限ポイント数を共有します。
 */
enum class PointMonthlyLimitationGroup {

    /**
     * オフラインストア（実店舗）での買い物による付与
     */
    Earn,

    /**
     * クイズゲームによる付与
     */
    Quiz,

    /**
     * ミニゲームによる付与
     */
    Game,

    /**
     * クーポンやアンケートへの回答による付与
     */
    Offer,

    /**
     * アンケートによる付与
     */
    Survey,

    /**
     * ポイント消費による支払い・割引
     */
    Spend;

}
