/*
 * Maps the status code of a failed API call to one of four messages and shows it through
 * DialogUtil's common error dialog.
 */
package bz.grail.api;

import android.app.Activity;

import com.seldedex.ma2.R;
import com.lv.imanara.core.base.util.DialogUtil;

public class GrlApiDialogUtil {

  public static void showApiErrorDialog(Activity activity, int errorCode) {

    // 400, 401, 403, 404 and 405 share one message with the code formatted into it; other 4xx
    // codes, such as 402, take the generic branch.
    if (errorCode == 400 || errorCode == 401 || errorCode == 403 || errorCode == 404 || errorCode == 405) {
      DialogUtil.showApiCommonErrorDialog(activity,
          activity.getString(R.string.grl_api_common_error_400_dialog_message, errorCode));
    }
    else if (errorCode == 500) {
      DialogUtil.showApiCommonErrorDialog(activity, activity.getString(R.string.grl_api_common_error_500_dialog_message));
    }
    else if (errorCode == 503) {
      DialogUtil.showApiCommonErrorDialog(activity, activity.getString(R.string.grl_api_common_error_503_dialog_message));
    }
    else {
      // Any other value, such as 502 or 0, gets the generic request failure message.
      DialogUtil.showApiCommonErrorDialog(activity, activity.getString(R.string.grl_api_common_error_request_dialog_message));
    }

  }
}
