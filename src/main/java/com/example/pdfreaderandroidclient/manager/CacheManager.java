/*
 * Keeps one CacheProvider per client GUID in a static map, creating it on the first request and
 * reusing it afterward.
 */
package com.example.pdfreaderandroidclient.manager;

import com.example.pdfreaderandroidclient.provider.CacheProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private static Map<String, CacheProvider> cacheInfoMap = new HashMap<String, CacheProvider>();

    public static boolean containsClientGuid(String clientGuid) {
        return cacheInfoMap.containsKey(clientGuid);
    }

    /**
     * Creates and stores a provider only when the key is absent. If the constructor throws
     * IOException, nothing is stored, so the next call tries again.
     */
    public static CacheProvider getCache(String clientGuid) throws IOException {
        if (!cacheInfoMap.containsKey(clientGuid))
            cacheInfoMap.put(clientGuid, new CacheProvider(clientGuid));

        return cacheInfoMap.get(clientGuid);
    }
}
