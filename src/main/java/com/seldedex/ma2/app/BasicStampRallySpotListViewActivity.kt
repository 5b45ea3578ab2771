package com.seldedex.ma2.app

import com.seldedex.ma2.stamp_rally_ui.view.StampRallySpotListActivity

/**
 * スタンプラリーのスポット一覧画面
 */
class BasicStampRallySpotListViewActivity : StampRallySpotListActivity()
