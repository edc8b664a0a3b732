package com.sylavex.hssdk.sdk.listener;

import com.sylavex.hshttplibrary.json.addr.AddrQueryUserResult;

public interface SearchResultListener {
    void onSearchResult(AddrQueryUserResult result);
}
