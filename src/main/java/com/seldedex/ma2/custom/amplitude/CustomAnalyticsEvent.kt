/*
 * Defines the app's analytics events as nested subclasses of one sealed type, each pairing an
 * event name with the properties it adds on top of the shared base fields. A screen builds an
 * event from the values it holds. When buildEventProperties is later called with the shared
 * context (previous event, location, session id, time, segment), each override first hands that
 * context to the base implementation and then writes its own keys into the inherited
 * _eventProperties map. Most overrides end by tagging the event with the APP channel name. Two
 * member extensions at the bottom turn startup enums into the Japanese labels used by the
 * foreground event.
 */
package com.seldedex.ma2.custom.amplitude

import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.NautilusAnalyticsEventChannel
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId

/**
 * Because the class is sealed, every event kind is declared in this file, so a when over
 * CustomAnalyticsEvent can list the subclasses without an else branch. Each nested class extends
 * it directly. That also makes every subclass inherit the two value() member extensions declared
 * at the end, which is how MoveAppForeground can call them.
 */
sealed class CustomAnalyticsEvent : NautilusAnalyticsEvent() {
    /**
     * Event for moving a favorite into the cart. category defaults to null and sku is nullable.
     * Both are still assigned even when null, so their keys are present with no value.
     * RefineSearch and SetTags behave differently: they leave a key out when the value is null.
     */
    class AddFromFavoritesToCart(
            private val productName: String,
            private val category: String? = null,
            private val price: Int,
            private val productNumber: String,
            private val sku: String?
    ) : CustomAnalyticsEvent() {
        /**
         * The name is fixed at construction and does not depend on any property. Two instances for
         * different products therefore share this name and differ only in the properties they
         * write.
         */
        override val eventName: String = "APP_Add from favorites to cart"
        /**
         * The six context values are passed through untouched. This override adds no logic to
         * them; it only appends the product keys after the base call.
         */
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            // The base call comes first, so the keys below are the last writes to the map. If the
            // base ever sets one of the same keys, the value from this class is the one that
            // remains.
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            // When the caller keeps the default, category is assigned null. The key is then
            // present with a null value rather than missing.
            _eventProperties["カテゴリ"] = category
            // This event stores the price under 金額. AddProductToCart, AddToCart and several other
            // events use 価格 for the same kind of value, so queries must match the key per event.
            _eventProperties["金額"] = price
            _eventProperties["品番"] = productNumber
            _eventProperties["SKU"] = sku
            // The channel goes in as the enum constant's name string via .name, not as the enum
            // itself, so the stored value is plain text that any serializer can handle.
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 商品詳細画面でカートに入れボタンをタップすると表示されるので、カートに追加されたことを知らせる
     */
    class AddProductToCart(
            private val productName: String,
            private val color: String,
            private val size: String,
            private val price: Int,
            private val sku: String,
            private val productNumber: String
    ) : CustomAnalyticsEvent() {
        /**
         * Shares the name APP_Add to cart with AddToCart. The two can be told apart only by their
         * keys: this one also carries SKU and 品番.
         */
        override val eventName: String = "APP_Add to cart"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            // The same base-first order as the other overrides keeps the product keys below as the
            // final writes.
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // All six constructor values are non-null here, so every key below is written with a
            // value. A caller must therefore supply sku and productNumber, which AddToCart does
            // not ask for under the same event name.
            _eventProperties["商品名"] = productName
            _eventProperties["色"] = color
            _eventProperties["サイズ"] = size
            _eventProperties["価格"] = price
            _eventProperties["SKU"] = sku
            _eventProperties["品番"] = productNumber
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 商品画面でカートに入れボタンをタップすると表示されるので、カートに追加されたことを知らせる
     */
    class AddToCart(
            private val productName: String,
            private val color: String,
            private val size: String,
            private val price: Int
    ) : CustomAnalyticsEvent() {
        /**
         * Uses the same event name as AddProductToCart but carries a smaller field set, so both
         * classes feed one event stream with differing property sets.
         */
        override val eventName: String = "APP_Add to cart"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )

            // Only name, colour, size and price are recorded. There is no SKU or product number,
            // which is what separates this class from AddProductToCart.
            _eventProperties["商品名"] = productName
            _eventProperties["色"] = color
            _eventProperties["サイズ"] = size
            _eventProperties["価格"] = price
            _eventProperties["価格"] = price
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 商品名がお気に入りに追加された時
     */
    class AddToFavorite(
            private val productName: String,
            private val color: String,
            private val sku: String,
            private val productNumber: String,
            private val price: Int
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for adding to favorites. DeleteItemFavorite writes a different, smaller set
         * of keys for the reverse action.
         */
        override val eventName: String = "APP_Add to favorites"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // Colour is stored under 色 here. The mini-cart events use カラー for the same kind of
            // value.
            _eventProperties["商品名"] = productName
            _eventProperties["色"] = color
            _eventProperties["品番"] = productNumber
            _eventProperties["SKU"] = sku
            // The price goes under 金額, matching AddFromFavoritesToCart and DeleteItemFavorite
            // rather than the cart events' 価格.
            _eventProperties["金額"] = price
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Carries only name, optional category and price. These are fewer fields than AddToFavorite
     * has, so a removal can be matched to an addition on product name but not on SKU or 品番 from
     * these properties alone.
     */
    class DeleteItemFavorite(
            private val productName: String,
            private val category: String? = null,
            private val price: Int
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Delete an item from favorites"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            // A default-null category is assigned as null, so the key exists with no value.
            _eventProperties["カテゴリ"] = category
            _eventProperties["金額"] = price
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 商品検索画面のSearchボタンをタップした時
     */
    class DoneSearchKeyword(
            private val keywords: String
    ) : CustomAnalyticsEvent() {
        /**
         * keywords arrives as one String and is stored unchanged under キーワード. Any splitting of
         * several words into parts is left to the caller.
         */
        override val eventName: String = "APP_Done search keywords"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["キーワード"] = keywords
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 商品検索画面でSearchボタンをタップ後、検索キーワードに紐づく商品が1件もないときに発火する
     */
    class EmptyResult(
            private val fuzzyKeywords: String?,
            private val keywords: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for a search that found nothing. The two keyword fields below carry the
         * search itself.
         */
        override val eventName: String = "APP_0 hits"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            // The base call runs before the keyword keys are added, in the same order as every
            // other override.
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // Three cases reach one of two outcomes. With fuzzyKeywords null, orEmpty gives an
            // empty string and ifEmpty replaces it with 無し. An empty string also becomes 無し. Any
            // non-empty prediction such as coat is stored as coat. The key is therefore never
            // null.
            _eventProperties["検索予測"] = fuzzyKeywords.orEmpty().ifEmpty { "無し" }
            // The typed keywords are stored under their own key, separate from the prediction, so
            // both the input and the suggestion can be read for one zero-hit search.
            _eventProperties["検索キーワード"] = keywords
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * ランキング一覧の中で、フィルタボタンをタップ
     */
    class FilterRankingList(
            private val category: String,
            private val subCategory: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for filtering the ranking list. It writes the same two category keys as
         * ViewRankingList.
         */
        override val eventName: String = "APP_Filter the ranking list by category"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // Using the same hierarchy keys as ViewRankingList lets filter taps and list views be
            // grouped by identical category values.
            _eventProperties["第1階層カテゴリ"] = category
            _eventProperties["第2階層カテゴリ"] = subCategory
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Describes the product whose quantity changed in the mini cart. Neither the old nor the new
     * quantity is among its fields. category defaults to null and sku is nullable.
     */
    class MiniCartChangeQuantity(
            private val productName: String,
            private val category: String? = null,
            private val color: String,
            private val size: String,
            private val price: Int,
            private val productNumber: String,
            private val sku: String?
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Mini Cart to change quantit"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            // category and sku are assigned even when null, so their keys are present with null
            // values.
            _eventProperties["カテゴリ"] = category
            // This event uses カラー for colour, as RemoveFromMiniCard does, rather than the 色 used
            // by AddProductToCart.
            _eventProperties["カラー"] = color
            _eventProperties["サイズ"] = size
            _eventProperties["価格"] = price
            _eventProperties["品番"] = productNumber
            _eventProperties["SKU"] = sku
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Takes no arguments. Beyond the base fields, its properties contain only the channel type.
     */
    class MoveAppBackground : CustomAnalyticsEvent() {
        /**
         * Unlike most names here, this one has no APP_ prefix and is lowercase. Queries must match
         * the exact string.
         */
        override val eventName: String = "move app background"

        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            // Even with no fields of its own, the override still calls the base so that the shared
            // context keys are filled before the channel is added.
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Every field apart from isStartApp is nullable. A foreground move not started by a push or
     * URL can pass null for those details, and the keys are then written with null values.
     */
    class MoveAppForeground(
            private val isStartApp: Boolean,
            private val startupState: NautilusBasicAnalyticsEvent.StartupState?,
            private val startupTrigger: NautilusBasicAnalyticsEvent.StartupTrigger?,
            private val startupTriggerPushId: String?,
            private val startupTriggerPushTitle: String?,
            private val startupTriggerPushTransition: String?,
            private val startupTriggerUrl: String?
    ) : CustomAnalyticsEvent() {
        /**
         * The lowercase name without APP_ matches MoveAppBackground, so the two transitions can be
         * paired by name.
         */
        override val eventName: String = "move app foreground"

        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // isStartApp goes in as a Boolean, not as text, so the stored value is true or false.
            _eventProperties["アプリ起動"] = isStartApp
            // value() resolves to the member extension at the bottom of this sealed class. The
            // safe call means a null startupState yields null without calling it. A non-null
            // constant maps to its label; for example, INITIAL_LAUNCH becomes 初回起動.
            _eventProperties["起動状態"] = startupState?.value()
            // The trigger follows the same pattern through the other value() overload.
            // PUSH_NOTIFICATION becomes プッシュ通知, and null stays null.
            _eventProperties["移動経機"] = startupTrigger?.value()
            // The push id, title and transition screen, along with the URL below, are written
            // exactly as given. Nothing here ties them to the trigger value, so keeping them
            // consistent with startupTrigger is up to the caller.
            _eventProperties["移動経機となったPUSH ID"] = startupTriggerPushId
            _eventProperties["移動経機となったPUSHタイトル"] = startupTriggerPushTitle
            _eventProperties["移動経機となったときの遷移先画面"] = startupTriggerPushTransition
            _eventProperties["移動経機となったURL"] = startupTriggerUrl
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Differs from ShowContentListAll only in its event name, which has no APP_ prefix. Both add
     * just the channel type.
     */
    class NautilusShowContentListAll : CustomAnalyticsEvent() {
        override val eventName: String = "show contents list all"

        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            // The base call is all the context this event records before the channel key.
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * お気に入り商品の条件で絞り込む画面で適用するボタンをタップ
     */
    class RefineFavoriteItems(
            private val statusRestock: String,
            private val noticeRestock: String,
            private val statusPurchased: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for applying the favorites filter. ResetRefineFavoriteItems writes the same
         * three keys under a different name, so an apply and a reset can be compared field by
         * field.
         */
        override val eventName: String = "APP_Done Refine favorite items"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // All three selections are non-null Strings passed through unchanged. Their wording
            // comes entirely from the caller.
            _eventProperties["在庫状況"] = statusRestock
            _eventProperties["再入荷通知"] = noticeRestock
            _eventProperties["購入状態"] = statusPurchased
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 検索結果一覧画面のRefine Searchボタンをタップ
     */
    class RefineSearch(
            isReset: Boolean,
            private val category: String = "",
            private val subCategory: String = "",
            private val color: Array<String>,
            private val size: Array<String>,
            private val goodsType: String = "",
            private val pType: String = "",
            private val orate: String = "",
            private val discountRecent: Boolean = false,
            private val minPrice: Int?,
            private val maxPrice: Int?,
            private val isInventory: Boolean = false,
            private val group: String = "",
            private val sort: String = "",
            private val count: Int?
    ) : CustomAnalyticsEvent() {
        /**
         * isReset is a plain constructor parameter, not a property: it is read once here to pick
         * the name and is not kept. true gives APP_Tap Reset Refine Search and false gives APP_Tap
         * Refine Search. The properties written below are the same either way.
         */
        override val eventName: String =
                if (isReset) "APP_Tap Reset Refine Search" else "APP_Tap Refine Search"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            // The context goes to the base before any filter key is added.
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // category, subCategory and the other String filters have defaults. A caller that
            // omits one still produces the key, holding the default instead of leaving it out.
            _eventProperties["カテゴリー"] = category
            _eventProperties["サブカテゴリー"] = subCategory
            // The selected colours are joined with " / ". For example, arrayOf("Black", "White")
            // becomes Black / White. An empty array still writes the key, with no names joined.
            _eventProperties["カラー"] = color.joinToString(separator = " / ")
            // Sizes use the same separator, so arrayOf("S", "M") is stored as S / M.
            _eventProperties["サイズ"] = size.joinToString(separator = " / ")
            _eventProperties["販売タイプ"] = goodsType
            _eventProperties["価格タイプ"] = pType
            _eventProperties["割引率"] = orate
            // discountRecent and isInventory go in as Booleans, not text.
            _eventProperties["最近値下げされた商品のみ表示"] = discountRecent
            // also is used only for its side effect, and its return value is dropped. A null
            // minPrice leaves 価格帯From out entirely, while 0 is written as 0. This is the
            // difference between an unset bound and a bound of zero.
            minPrice?.also { _eventProperties["価格帯From"] = it }
            // maxPrice follows the same rule, so a search with only a lower bound carries 価格帯From
            // and no 価格帯To.
            maxPrice?.also { _eventProperties["価格帯To"] = it }
            _eventProperties["在庫ありのみ表示"] = isInventory
            _eventProperties["一覧の表示方法"] = group
            _eventProperties["並び順"] = sort
            // A null count leaves ファセットカウント out; any number, including 0, is written.
            count?.also { _eventProperties["ファセットカウント"] = it }
        }
    }

    /**
     * カート画面のミニカートの右上のゴミ箱ボタンをタップして表示した商品削除確認ダイアログの削除ボタンをタップ
     */
    class RemoveFromMiniCard(
            private val productName: String,
            private val category: String? = null,
            private val color: String,
            private val size: String,
            private val price: Int,
            private val productNumber: String,
            private val sku: String?
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for removing an item from the mini cart.
         */
        override val eventName: String = "APP_Remove from mini cart"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // Writes the same seven keys, in the same order, as MiniCartChangeQuantity, so the two
            // mini-cart actions can be compared on identical fields. A null category or sku is
            // assigned as null.
            _eventProperties["商品名"] = productName
            _eventProperties["カテゴリ"] = category
            _eventProperties["カラー"] = color
            _eventProperties["サイズ"] = size
            _eventProperties["価格"] = price
            _eventProperties["品番"] = productNumber
            _eventProperties["SKU"] = sku
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * お気に入り商品の条件で絞り込む画面で設定をリセットするボタン中断タップ
     */
    class ResetRefineFavoriteItems(
            private val statusRestock: String,
            private val noticeRestock: String,
            private val statusPurchased: String
    ) : CustomAnalyticsEvent() {
        /**
         * Reset counterpart of RefineFavoriteItems. It records whatever filter values the caller
         * passes at the moment of the tap.
         */
        override val eventName: String = "APP_Reset Refine favorite items"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // The same three keys as the apply event are used here.
            _eventProperties["在庫状況"] = statusRestock
            _eventProperties["再入荷通知"] = noticeRestock
            _eventProperties["購入状態"] = statusPurchased
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * typeContent is stored under the カテゴリ key, so it shares that key with the product-category
     * values written by other events.
     */
    class SelectViewAll(
            private val typeContent: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for tapping view all. The only varying data is typeContent.
         */
        override val eventName: String = "APP_Tap view all"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カテゴリ"] = typeContent
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * セットタグ検索結果一覧画面のRefine Searchボタンをタップ
     */
    class SetTags(
            isReset: Boolean,
            private val searchTags: Array<String>? = null,
            private val searchTagsCount: Int,
            private val relationTags: Array<String>? = null,
            private val color: Array<String>,
            private val orate: String = "",
            private val discountRecent: Boolean = false,
            private val minPrice: Int?,
            private val maxPrice: Int?,
            private val isInventory: Boolean = false,
            private val group: String = "",
            private val sort: String = "",
            private val count: Int?
    ) : CustomAnalyticsEvent() {
        /**
         * As in RefineSearch, isReset only picks the name and is not stored. true gives APP_Tap
         * Reset Set Tag Search and false gives APP_Tap Filter by Set Tags.
         */
        override val eventName: String = if (isReset) "APP_Tap Reset Set Tag Search" else "APP_Tap Filter by Set Tags"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            // The base call is written on one line but takes the same six arguments, in the same
            // order, as in the other overrides.
            super.buildEventProperties(previousEvent,latitude, longitude, sessionId, eventDateTime, segmentId)
            // isNullOrEmpty carries a compiler contract, so after the negated check searchTags is
            // treated as non-null and joinToString needs no safe call. A null or empty array
            // leaves 検索タグ out entirely. arrayOf("linen", "summer") gives linen / summer.
            if (!searchTags.isNullOrEmpty()) {
                _eventProperties["検索タグ"] = searchTags.joinToString(separator = " / ")
            }
            // The count is required and always written, even when the tag list above is skipped.
            // This means 検索タグ数 can be present without 検索タグ.
            _eventProperties["検索タグ数"] = searchTagsCount
            // relationTags uses the same null-or-empty guard, so 関連タグ appears only when at least
            // one related tag exists.
            if (!relationTags.isNullOrEmpty()) {
                _eventProperties["関連タグ"] = relationTags.joinToString(separator = " / ")
            }
            // color is non-null, so unlike the tag arrays it is always written, even when the
            // array is empty.
            _eventProperties["カラー"] = color.joinToString(separator = " / ")
            _eventProperties["割引率"] = orate
            _eventProperties["最近値下げされた商品のみ表示"] = discountRecent
            // The price bounds follow RefineSearch: a null bound is omitted and 0 is written.
            minPrice?.also { _eventProperties["価格帯From"] = it }
            maxPrice?.also { _eventProperties["価格帯To"] = it }
            _eventProperties["在庫ありのみ表示"] = isInventory
            _eventProperties["一覧の表示方法"] = group
            _eventProperties["並び順"] = sort
            // A null count omits ファセットカウント, matching RefineSearch.
            count?.also { _eventProperties["ファセットカウント"] = it }
        }
    }


    /**
     * カテゴリー画面からフッタメニューでカテゴリーボタンをタップ
     */
    class ShowCategoryList : CustomAnalyticsEvent() {
        /**
         * The name has no APP_ prefix. Only the channel type is added to the base fields.
         */
        override val eventName: String = "Show Category list"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * お知らせ詳細画面を表示
     */
    class ShowContentDetail(
            private val title: String,
            private val category: String,
            private val id: Int?
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for showing a content detail.
         */
        override val eventName: String = "APP_show contents detail"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["タイトル"] = title
            _eventProperties["カテゴリ"] = category
            // id is a nullable Int assigned as is, so a detail without an id keeps the ID key with
            // a null value.
            _eventProperties["ID"] = id
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * お知らせ記事画面を表示
     */
    class ShowContentListAll : CustomAnalyticsEvent() {
        /**
         * Prefixed variant of the content-list event. NautilusShowContentListAll is the unprefixed
         * one.
         */
        override val eventName: String = "APP_show contents list all"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Takes no arguments and records only the channel type beyond the base fields.
     */
    class ShowLoginScreen : CustomAnalyticsEvent() {
        /**
         * The name has no APP_ prefix.
         */
        override val eventName: String = "Show login screen"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * アプリ内通知一覧画面を表示
     */
    class ShowNotificationList : CustomAnalyticsEvent() {
        /**
         * Lowercase name without prefix. The event carries no fields of its own.
         */
        override val eventName: String = "show notification list"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * フッタメニューでOtherをタップ
     */
    class ShowOtherMenu : CustomAnalyticsEvent() {
        /**
         * Fixed name for opening the Other menu. The only added key is the channel type.
         */
        override val eventName: String = "APP_Show Other menu"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a tap on an Instagram post. Both the content name and the page title are required
     * Strings.
     */
    class TabInstagramPost(
            private val content: String,
            private val titlePage: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap on Instagram post"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // content and titlePage are stored unchanged under their own two keys.
            _eventProperties["コンテンツ名"] = content
            _eventProperties["ページタイトル"] = titlePage
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a tap on an item linked to an Instagram post. accountPost is nullable and is written
     * even when null.
     */
    class TabInstagramRelatedItems(
            private val productName: String,
            private val price: Int,
            private val accountPost: String?,
            private val productCode: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap Instagram related items"

        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            _eventProperties["価格"] = price
            _eventProperties["投稿アカウント"] = accountPost
            // productCode is stored under 品番, the same key that other events fill from a field
            // named productNumber.
            _eventProperties["品番"] = productCode
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * A single String names the navigation button that was tapped, stored under ナビゲーション名.
     */
    class TabNavigationButton(
            private val typeDirection: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap navigation button"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["ナビゲーション名"] = typeDirection
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a tap on a new-arrival product. The tag list is flattened to one String.
     */
    class TabNewArrivals(
            private val productName: String,
            private val productCode: String,
            private val price: Int,
            private val productTag: List<String>
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_tap new arrivals"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            _eventProperties["品番"] = productCode
            _eventProperties["商品の金額"] = price
            // An empty list becomes 無し. Otherwise the tags are joined with " / ", so listOf("new",
            // "limited") gives new / limited. The key is always present.
            _eventProperties["商品タグ"] = if (productTag.isEmpty()) "無し" else productTag.joinToString(separator = " / ")
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a banner tap. Its title, position and destination are all required Strings.
     */
    class TabPickUp(
            private val title: String,
            private val position: String,
            private val url: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap PICK UP"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["バナータイトル"] = title
            _eventProperties["バナー表示位置"] = position
            // The destination URL is stored as given under 遷移先. That key is shared with the push
            // events.
            _eventProperties["遷移先"] = url
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * The tapped keyword is stored under 人気タグ rather than under a keyword key.
     */
    class TabPopularKeywords(
            private val keywords: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap popular keywords"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["人気タグ"] = keywords
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a tap on a recommended product. Alongside the product data, it carries the screen,
     * the display frame and a category string.
     */
    class TabRecommendItem(
            private val productName: String,
            private val productCode: String,
            private val price: Int,
            private val productTag: List<String>,
            private val titleScreen: String,
            private val displayFrame: String,
            private val category: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap recommend item"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            _eventProperties["品番"] = productCode
            _eventProperties["商品の金額"] = price
            // Empty tags give 無し; otherwise the tags are joined with " / ", as in TabNewArrivals.
            _eventProperties["商品タグ"] = if (productTag.isEmpty()) "無し" else productTag.joinToString(separator = " / ")
            _eventProperties["ページタイトル"] = titleScreen
            _eventProperties["表示枠"] = displayFrame
            // Only the part before the first pipe is kept. tops|shirts splits into tops and
            // shirts, and tops is stored. A category with no pipe is stored whole.
            _eventProperties["カテゴリ"] = category.split("|").firstOrNull() ?: "無し"
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a tap on a sale item. Name, code and price are all nullable and are assigned as null
     * when missing, while the tag list must be non-null.
     */
    class TabSaleItems(
            private val productName: String?,
            private val productCode: String?,
            private val price: Int?,
            private val productTag: List<String>
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap sale items"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            _eventProperties["品番"] = productCode
            _eventProperties["商品の金額"] = price
            // The tag list follows the same 無し or " / " rule as the other product-tap events.
            _eventProperties["商品タグ"] = if (productTag.isEmpty()) "無し" else productTag.joinToString(separator = " / ")
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * No fields; only the channel type is added to the base properties.
     */
    class TabSearchBar : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap serch bar"

        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * No product data is recorded for opening colour and size selection.
     */
    class TabSelectColorAndSize : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap select color and size"

        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * ホーム画面のAbout appをタップ
     */
    class TapAboutApp : CustomAnalyticsEvent() {
        /**
         * Lowercase name; only the channel type is added.
         */
        override val eventName: String = "tap about app"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a tap on a push notification. Its id, title and destination are all required
     * Strings.
     */
    class TapContentsNotification(
            private val pushId: String,
            private val pushTitle: String,
            private val destination: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "tap contents notification push_ModuleApps"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // The push identifiers are stored under keys distinct from MoveAppForeground's trigger
            // keys, so the two events can be read independently.
            _eventProperties["プッシュID"] = pushId
            _eventProperties["プッシュタイトル"] = pushTitle
            _eventProperties["遷移先"] = destination
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a tap on a recommendation push. Its keys differ in style from the rest of the file.
     */
    class TapContentsRecommend(
            private val campaignId: String,
            private val campaignName: String,
            private val destination: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "tap contents recommend push_MoEngage"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )

            // The campaign keys are lowercase English with underscores, while the destination
            // below shares 遷移先 with the other push and banner events.
            _eventProperties["campaign_id"] = campaignId
            _eventProperties["campaign_name"] = campaignName
            _eventProperties["遷移先"] = destination
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Carries the same four fields as AddToCart and TapViewCartAfterAddCart, so the follow-up tap
     * after adding to the cart can be matched to the addition.
     */
    class TapContinueShoppingAfterAddCart(
            private val productName: String,
            private val color: String,
            private val size: String,
            private val price: Int
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap Continue Shopping after adding to the cart"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            // Colour is stored under カラー here, while AddToCart uses 色.
            _eventProperties["カラー"] = color
            _eventProperties["サイズ"] = size
            _eventProperties["価格"] = price
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * カテゴリ・商品一覧の画面でDisplay Settingボタンをタップ
     */
    class TapDisplaySettings(
            private val sort: String,
            private val displayMethod: String,
            private val stockStatus: String,
            private val displayResults: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for the display settings tap. The four settings arrive as Strings.
         */
        override val eventName: String = "APP_Tap Display Settings"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // All four values, including displayResults, are Strings, so the shown count is stored
            // as text rather than as a number.
            _eventProperties["並び順"] = sort
            _eventProperties["表示方法"] = displayMethod
            _eventProperties["在庫状況"] = stockStatus
            _eventProperties["表示件数"] = displayResults
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Select Display Settings screen when there are 0 hits
     */
    class TapDisplaySettingsZeroHits(
            private val sort: String,
            private val displayMethod: String,
            private val stockStatus: String,
            private val displayResults: String
    ) : CustomAnalyticsEvent() {
        /**
         * The zero-hits variant writes the same four keys. Only the event name distinguishes it
         * from TapDisplaySettings.
         */
        override val eventName: String = "APP_Tap display settings (for 0 hits)"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // The key order and names match TapDisplaySettings exactly.
            _eventProperties["並び順"] = sort
            _eventProperties["表示方法"] = displayMethod
            _eventProperties["在庫状況"] = stockStatus
            _eventProperties["表示件数"] = displayResults
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Has no override of buildEventProperties. Building its properties runs only the base
     * implementation, and no key from this class is added.
     */
    class TapFilter : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap Filter"
    }

    /**
     * Lowercase name; only the channel type is added.
     */
    class TapHowToUse : CustomAnalyticsEvent() {
        override val eventName: String = "tap how to use"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * サインアップ画面でログインボタンをタップ
     */
    class TapLoginButton : CustomAnalyticsEvent() {
        /**
         * Fixed name for the login button tap. It carries no fields.
         */
        override val eventName: String = "Tap login button"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * サインアップ画面でマイページボタンをタップ
     */
    class TapMYPAGE : CustomAnalyticsEvent() {
        /**
         * The name keeps MYPAGE in capitals, as in the class name.
         */
        override val eventName: String = "tap MYPAGE"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * サブメニュー画面でアカウント情報登録設定ボタンをタップ
     */
    class TapMemberAttributeRegister : CustomAnalyticsEvent() {
        /**
         * Fixed name for opening member attribute registration. Only the channel type is added.
         */
        override val eventName: String = "tap member attribute register"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * ホーム画面・新着調達の一覧からタップする時に発火
     */
    class TapNEWITEMDetail : CustomAnalyticsEvent() {
        /**
         * The name keeps NEW ITEM in capitals. This event records no product data.
         */
        override val eventName: String = "tap NEW ITEM detail"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name

        }
    }

    /**
     * The tapped tab's name is the event's only field.
     */
    class TapNotificationTab(
        private val tapName: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "tap notification tab"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // tapName is stored under タブの種類 unchanged.
            _eventProperties["タブの種類"] = tapName
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Lowercase name; no fields of its own.
     */
    class TapProductSearch : CustomAnalyticsEvent() {
        override val eventName: String = "tap product search"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }


    /**
     * ホーム画面・ランキングの一覧からタップする時に発火
     */
    class TapRANKINGITEMDetail : CustomAnalyticsEvent() {
        /**
         * Ranking counterpart of TapNEWITEMDetail, with no product data.
         */
        override val eventName: String = "tap RANKING ITEM detail"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name

        }
    }

    /**
     * 一覧画面・詳細画面・検索結果一覧画面のRefine Productsボタンをタップ
     */
    class TapRefineProducts(
            private val category: String,
            private val subCategory: String,
            private val priceFrom: String,
            private val priceTo: String,
            private val keyword: String,
            private val color: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for the Refine Products tap. All six filters are required Strings.
         */
        override val eventName: String = "APP_Tap Refine Products"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カテゴリー"] = category
            _eventProperties["サブカテゴリー"] = subCategory
            // The price bounds are Strings and are always written, unlike RefineSearch, which
            // takes nullable Ints and omits a missing bound.
            _eventProperties["価格From"] = priceFrom
            _eventProperties["価格To"] = priceTo
            _eventProperties["色"] = color
            // The keyword is stored last among the filters under キーワード. The zero-hits variant has
            // no keyword field.
            _eventProperties["キーワード"] = keyword
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 一覧画面・詳細画面・検索結果一覧画面のRefine Productsボタンをタップ 0 hitの時
     */
    class TapRefineProductsZeroHits(
            private val category: String,
            private val subCategory: String,
            private val priceFrom: String,
            private val priceTo: String,
            private val color: String,
    ) : CustomAnalyticsEvent() {
        /**
         * The zero-hits variant has no keyword parameter. Otherwise it writes the same category,
         * price and colour keys.
         */
        override val eventName: String = "APP_Tap Refine Products (when there are 0 hits)"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カテゴリー"] = category
            _eventProperties["サブカテゴリー"] = subCategory
            _eventProperties["価格From"] = priceFrom
            _eventProperties["価格To"] = priceTo
            _eventProperties["色"] = color
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records a tap on an order status entry. Price goes under 金額.
     */
    class TapRealtimeOrderStatus(
            private val productName: String,
            private val productNumber: String,
            private val price: Int
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap real-time order status"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // The constructor lists productNumber before price, but the writes put 金額 first. Only
            // the key matters, not the write order.
            _eventProperties["商品名"] = productName
            _eventProperties["金額"] = price
            _eventProperties["品番"] = productNumber
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name

        }
    }

    /**
     * カテゴリー・商品一覧の条件で絞り込む画面でリセットするボタンをタップ
     */
    class TapResetDisplaySettings(
            private val sort: String,
            private val displayMethod: String,
            private val stockStatus: String,
            private val displayResults: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for resetting display settings. The four values are what the caller passes at
         * the time of the reset.
         */
        override val eventName: String = "APP_Tap reset display setting"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["並び順"] = sort
            _eventProperties["表示方法"] = displayMethod
            _eventProperties["在庫状況"] = stockStatus
            _eventProperties["表示件数"] = displayResults
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * カテゴリー・商品一覧の条件で絞り込む画面でリセットするボタンをタップ0 hitの時
     */
    class TapResetDisplaySettingsZeroHits(
        private val sort: String,
        private val displayMethod: String,
        private val stockStatus: String,
        private val displayResults: String
    ) : CustomAnalyticsEvent() {
        /**
         * The zero-hits reset name differs in wording from the non-zero one: it has no Tap prefix.
         */
        override val eventName: String = "APP_Reset display settings (for 0 hits)"
        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // The same four keys as the other display-settings events are written here.
            _eventProperties["並び順"] = sort
            _eventProperties["表示方法"] = displayMethod
            _eventProperties["在庫状況"] = stockStatus
            _eventProperties["表示件数"] = displayResults
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * リセットするボタンをタップ 商品検索画面
     */
    class TapResetRefineProducts(
            private val category: String,
            private val subCategory: String,
            private val priceFrom: String,
            private val priceTo: String,
            private val color: String,
            private val keywords: String
    ) : CustomAnalyticsEvent() {
        /**
         * Reset counterpart of TapRefineProducts. It carries the same six filters.
         */
        override val eventName: String = "APP_Reset Refine Products"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カテゴリー"] = category
            _eventProperties["サブカテゴリー"] = subCategory
            _eventProperties["価格From"] = priceFrom
            _eventProperties["価格To"] = priceTo
            _eventProperties["色"] = color
            // keywords is stored under the same キーワード key that TapRefineProducts uses.
            _eventProperties["キーワード"] = keywords
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 一覧画面・詳細画面・検索結果一覧画面のリセットRefine Productsボタンをタップ 0 hitの時
     */
    class TapResetRefineProductsZeroHits(
            private val category: String,
            private val subCategory: String,
            private val price: String,
            private val color: String
    ) : CustomAnalyticsEvent() {
        /**
         * Takes one price String instead of a From/To pair.
         */
        override val eventName: String = "APP_Reset Refine Products (when there are 0 hits)"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カテゴリー"] = category
            _eventProperties["サブカテゴリー"] = subCategory
            // The single price goes under 価格, not under the 価格From or 価格To keys used by the other
            // refine events.
            _eventProperties["価格"] = price
            _eventProperties["色"] = color
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 在庫なしの商品をタップすると出てくるポップアップで再入荷通知ボタンをタップ
     */
    class TapRestockNotificationButton(
            private val productName: String,
            private val color: String,
            private val size: String,
            private val price: Int,
            private val productNumber: String,
            private val sku: String
    ) : CustomAnalyticsEvent() {

        /**
         * Fixed name for the restock notification tap.
         */
        override val eventName: String = "APP_Tap Restock notification button"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            _eventProperties["色"] = color
            _eventProperties["サイズ"] = size
            _eventProperties["価格"] = price
            _eventProperties["品番"] = productNumber
            // sku is non-null here, so the key always has a value, while the mini-cart events
            // allow null.
            _eventProperties["SKU"] = sku
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * The tapped network's name is the only field.
     */
    class TapSNSLinkConstructor(
        private val snsName: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "Tap SNS link"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // snsName is stored unchanged under タップされたSNS種類.
            _eventProperties["タップされたSNS種類"] = snsName
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 商品一覧ページか検索結果一覧ページのPopular Tagsを、ユーザーがタップすると発火
     */
    class TapSearchFromPopularTags(
            private val tagName: Array<String>
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for searching from a popular tag.
         */
        override val eventName: String = "APP_Tap Search from Popular Tags"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // The tags are joined with " / ": arrayOf("denim") gives denim, and arrayOf("denim",
            // "linen") gives denim / linen. An empty array still writes the key.
            _eventProperties["タグ名"] = tagName.joinToString(separator = " / ")
        }
    }

    /**
     *検索結果一覧ページのSuggested Keywordsを、ユーザーがタップすると発火
     */
    class TapSuggestedKeywords(
            private val keywords: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for tapping a suggested keyword.
         */
        override val eventName: String = "APP_Tap Suggested Keywords"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // The keyword is stored under キーワード名, a different key from the キーワード used by the
            // search events.
            _eventProperties["キーワード名"] = keywords
        }
    }

    /**
     * Carries no fields; only the channel type is added.
     */
    class TapTheLogoutButton : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap the logout button"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Carries no fields; only the channel type is added.
     */
    class TapTheUnsubscribeButton : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap the unsubscribe button"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Records an Unisize tap with product name, code and price.
     */
    class TapUnisize(
            private val productName: String,
            private val productCode: String,
            private val price: Int
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_Tap Unisize"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["商品名"] = productName
            // productCode goes under 品番 and price under 金額.
            _eventProperties["品番"] = productCode
            _eventProperties["金額"] = price
        }
    }

    /**
     * カート追加後にカートを見るボタンをタップした時に、発火
     */
    class TapViewCartAfterAddCart(
            private val productName: String,
            private val color: String,
            private val size: String,
            private val price: Int
    ) : CustomAnalyticsEvent() {
        /**
         * Same fields as TapContinueShoppingAfterAddCart; only the name differs.
         */
        override val eventName: String = "APP_Tap view cart after adding to the cart"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // Colour uses カラー, matching TapContinueShoppingAfterAddCart.
            _eventProperties["商品名"] = productName
            _eventProperties["カラー"] = color
            _eventProperties["サイズ"] = size
            _eventProperties["価格"] = price
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * ホーム画面で追加後にカート画面を表示
     */
    class ViewCartFromMiniCart(
            private val totalPrice: Int,
            private val totalCount: Int
    ) : CustomAnalyticsEvent() {
        /**
         * The cart totals are Ints. ViewCheckoutFromMiniCart and ViewMiniCart write the same two
         * keys.
         */
        override val eventName: String = "APP_View cart from mini cart"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // totalPrice and totalCount are stored as numbers, so they can be summed directly.
            _eventProperties["カート内金額"] = totalPrice
            _eventProperties["カート内アイテム数"] = totalCount
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * ミニカート画面で追加後にチェックアウト認証画面を表示
     */
    class ViewCheckoutFromMiniCart(
            private val totalPrice: Int,
            private val totalCount: Int
    ) : CustomAnalyticsEvent() {
        /**
         * The checkout name shares its cart keys with ViewCartFromMiniCart.
         */
        override val eventName: String = "APP_Mini cart to checkout"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カート内金額"] = totalPrice
            _eventProperties["カート内アイテム数"] = totalCount
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * お気に入り商品の一覧画面を表示
     */
    class ViewFavoriteList(
            private val totalPrice: Int,
            private val totalCount: Int
    ) : CustomAnalyticsEvent() {
        /**
         * Favorites totals are stored under their own keys, separate from the cart totals.
         */
        override val eventName: String = "APP_View favorite list"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // Both totals are Ints passed through unchanged.
            _eventProperties["お気に入り内商品金額"] = totalPrice
            _eventProperties["お気に入り内アイテム数"] = totalCount
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * ホーム画面のInstagramフィードが表示される
     */
    class ViewInstagramFeed : CustomAnalyticsEvent() {
        /**
         * Fixed name for showing the Instagram feed. It has no fields.
         */
        override val eventName: String = "APP_View Instagram feed"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * サイドメニューで再入荷商品一覧をタップ
     */
    class ViewItemsRestock : CustomAnalyticsEvent() {
        /**
         * Fixed name for the restock list. It has no fields.
         */
        override val eventName: String = "APP_View items on restock"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * ホーム画面でカートをタップ
     */
    class ViewMiniCart(
            private val totalPrice: Int,
            private val totalCount: Int
    ) : CustomAnalyticsEvent() {
        /**
         * Same two cart keys as the other mini-cart views.
         */
        override val eventName: String = "APP_View mini cart"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カート内金額"] = totalPrice
            _eventProperties["カート内アイテム数"] = totalCount
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * 商品詳細画面でカートをタップ
     */
    class ViewMiniCartFromProductDetails(
            private val totalCount: Int,
            private val totalPrice: Int,
            private val productTag: List<String>,
            private val productName: String,
            private val productCode: String,
            private val price: Int,
            private val point: Int,
            private val nununiTag: String,
            private val movie: String
    ) : CustomAnalyticsEvent() {
        /**
         * The constructor takes totalCount before totalPrice, the reverse of ViewMiniCart's order.
         * Positional callers must follow this order, or the count and price swap keys.
         */
        override val eventName: String = "APP_View mini cart from product details"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カート内アイテム数"] = totalCount
            _eventProperties["カート内金額"] = totalPrice
            // Empty tags give 無し; otherwise the tags are joined with " / ".
            _eventProperties["商品タグ"] = if (productTag.isEmpty()) "無し" else productTag.joinToString(separator = " / ")
            _eventProperties["商品名"] = productName
            _eventProperties["品番"] = productCode
            _eventProperties["価格"] = price
            // point is an Int, stored as a number under 進呈ポイント.
            _eventProperties["進呈ポイント"] = point
            _eventProperties["nununiタグ"] = nununiTag
            _eventProperties["動画"] = movie
        }
    }

    class ViewProductDetails(
            private val productTag: List<String>,
            private val productName: String,
            private val productCode: String,
            private val price: Int,
            private val point: Int,
            private val nununiTag: String,
            private val movie: String,
            private val productNumber: String
    ) : CustomAnalyticsEvent() {
        /**
         * Fixed name for viewing product details. The fields mirror ViewMiniCartFromProductDetails
         * without the cart totals.
         */
        override val eventName: String = "APP_View Product Details"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // Empty tags give 無し; for example, listOf("sale") gives sale.
            _eventProperties["商品タグ"] = if (productTag.isEmpty()) "無し" else productTag.joinToString(separator = " / ")
            _eventProperties["商品名"] = productName
            _eventProperties["品番"] = productCode
            _eventProperties["価格"] = price
            _eventProperties["進呈ポイント"] = point
            _eventProperties["nununiタグ"] = nununiTag
            _eventProperties["動画"] = movie
            _eventProperties["品番"] = productNumber
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * size defaults to null, and totalCount is an Int.
     */
    class ViewProductList(
            private val category: String,
            private val typeScreen: String,
            private val totalCount: Int,
            private val size: String? = null
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_View product list"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["カテゴリ"] = category
            _eventProperties["詳細"] = typeScreen
            _eventProperties["表示数"] = totalCount
            // A null size is assigned as is, so the サイズ key is present with no value.
            _eventProperties["サイズ"] = size
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    class ViewProductsWithPriceReduction : CustomAnalyticsEvent() {
        override val eventName: String = "APP_View products with price reduction"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * Fixed name for viewing the ranking list. It shares both category keys with
     * FilterRankingList.
     */
    class ViewRankingList(
            private val category: String,
            private val subCategory: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String = "APP_View the ranking list"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            _eventProperties["第1階層カテゴリ"] = category
            _eventProperties["第2階層カテゴリ"] = subCategory
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    // 検索キーワード入力後の結果一覧

    class ViewSearchResults(
            private val totalCount: String,
            private val keyword: String
    ) : CustomAnalyticsEvent() {
        /**
         * totalCount is a String here, not an Int.
         */
        override val eventName: String = "APP_View search results"
        override fun buildEventProperties(
                previousEvent: PreviousEvent?,
                latitude: Latitude?,
                longitude: Longitude?,
                sessionId: SessionId?,
                eventDateTime: EventDateTime?,
                segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                    previousEvent,
                    latitude,
                    longitude,
                    sessionId,
                    eventDateTime,
                    segmentId
            )
            // The count is wrapped with a 件 suffix, so 24 is stored as 24件, a text value rather
            // than a number.
            _eventProperties["表示件数"] = "${totalCount}件"
            _eventProperties["検索キーワード"] = keyword
            _eventProperties["チャネルタイプ"] = NautilusAnalyticsEventChannel.APP.name
        }
    }

    /**
     * フォアグランドへの移行時の起動状態を返す
     * @return <code>NautilusBasicAnalyticsEvent.StartupState</code>の戻り値にアプリから参照しやすい表現を返す
     */
    fun NautilusBasicAnalyticsEvent.StartupState?.value(): String? {
        // A member extension, so it can be called only where a CustomAnalyticsEvent is the
        // dispatch receiver, as inside MoveAppForeground. The receiver is nullable: null falls to
        // else and returns null, as does any constant not listed here.
        return when (this) {
            // INITIAL_LAUNCH gives 初回起動. USUALLY_LAUNCH and UPGRADED_LAUNCH map to the next two
            // labels.
            NautilusBasicAnalyticsEvent.StartupState.INITIAL_LAUNCH -> "初回起動"
            NautilusBasicAnalyticsEvent.StartupState.USUALLY_LAUNCH -> "通常起動"
            NautilusBasicAnalyticsEvent.StartupState.UPGRADED_LAUNCH -> "バージョンアップ後の起動"
            else -> null
        }
    }

    /**
     * フォアグランドへの移行時の起動経路を返す
     * @return <code>NautilusBasicAnalyticsEvent.StartupTrigger</code>の戻り値にアプリから参照しやすい表現を返す
     */
    fun NautilusBasicAnalyticsEvent.StartupTrigger?.value(): String? {
        // Same shape as the StartupState overload: the nullable receiver makes null fall to else
        // and return null.
        return when (this) {
            // PUSH_NOTIFICATION gives プッシュ通知, URL_SCHEME gives URLスキーム, and OTHER gives その他.
            NautilusBasicAnalyticsEvent.StartupTrigger.PUSH_NOTIFICATION -> "プッシュ通知"
            NautilusBasicAnalyticsEvent.StartupTrigger.URL_SCHEME -> "URLスキーム"
            NautilusBasicAnalyticsEvent.StartupTrigger.OTHER -> "その他"
            else -> null
        }
    }
}
