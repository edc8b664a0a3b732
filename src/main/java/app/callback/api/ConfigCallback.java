/*
 * Declares the listener that receives a common configuration object, either saved or fetched, and
 * a separate XiaoYuConfig object.
 */
package app.callback.api;

import com.sylavex.hshttplibrary.json.GBCommonConfig;
import com.sylavex.hshttplibrary.json.XiaoYuConfig;

public interface ConfigCallback {
    void onCommonConfigSaved(GBCommonConfig config);
    void onCommonConfig(GBCommonConfig config);
    void onXiaoYuConfig(XiaoYuConfig config);
}
