/*
 * Builds a URL from a path and optional query parameters. Each overload funnels into the abstract
 * list-based getUrl: a map is turned into pairs, an omitted list is passed as null, and
 * DefaultImpls resolves a default-argument mask.
 */
package net.raltenix.airsonicplayer.api;

import kotlin.Pair;

import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

public interface UrlProvider { String getUrl(String path,List<Pair<String,String>> params);

    default String getUrl(String path, Map<String, String> params) {
        // The pairs follow the map's own iteration order.
        return getUrl(path, MapsKt.toList(params));
    }

    default String getUrl(String path) {
        return getUrl(path, (List<Pair<String, String>>) null);
    }

    final class DefaultImpls {
        // Default-argument bridge: bit 2 of the mask means params was omitted and defaults to null
        public static String getUrl$default(UrlProvider provider, String path, List params, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUrl");
            }
            return provider.getUrl(path, (mask & 2) != 0 ? null : params);
        }
    }
}
