package com.torroza.android.rules;

import com.torroza.android.TorrozaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The mediation rules of the app, read from the mediation server (see RuleMgr) the first time
 * they are needed:
 * <pre>
 * {"batchSize": 10, "reportFrequency": 60000,
 *  "positions": {"main": [{"tagId": "t1", "networkId": "HTML", "adRequestUrl": "http://...",
 *                          "adPostParams": "", "adValidateRegex": "", "siteId": "", "adSpaceId": ""}]}}
 * </pre>
 * batchSize is the number of services that send a report at once, reportFrequency the longest
 * time in ms between reports.
 */
public class Rule {

    private static Map<String, AdMaxPosition> s_Positions = null;
    private static int s_BatchSize = 10;
    private static long s_ReportFrequency = 60000;

    /**
     * Returns null while no rules could be read. A position the rules do not name has no tags, so
     * it never gives an ad.
     */
    public static AdMaxPosition getPosition(String position) {
        Map<String, AdMaxPosition> positions = load();
        if (positions == null) {
            return null;
        }
        AdMaxPosition rule = positions.get(position);
        return rule != null ? rule : new AdMaxPosition(position);
    }

    public static synchronized int batchSize() {
        return s_BatchSize;
    }

    public static synchronized long reportFrequency() {
        return s_ReportFrequency;
    }

    private static synchronized Map<String, AdMaxPosition> load() {
        if (s_Positions == null) {
            String rules = RuleMgr.fetchRules();
            if (rules != null) {
                try {
                    parse(new JSONObject(rules));
                } catch (JSONException e) {
                    TorrozaLog.w("RULE", "Bad rules: " + e.getMessage());
                }
            }
        }
        return s_Positions;
    }

    private static void parse(JSONObject json) throws JSONException {
        Map<String, AdMaxPosition> positions = new HashMap<String, AdMaxPosition>();
        JSONObject jpositions = json.getJSONObject("positions");
        for (Iterator<String> names = jpositions.keys(); names.hasNext();) {
            String name = names.next();
            AdMaxPosition position = new AdMaxPosition(name);
            JSONArray tags = jpositions.getJSONArray(name);
            for (int i = 0; i < tags.length(); i++) {
                position.add(new AdTag(tags.getJSONObject(i)));
            }
            positions.put(name, position);
        }
        s_BatchSize = json.optInt("batchSize", s_BatchSize);
        s_ReportFrequency = json.optLong("reportFrequency", s_ReportFrequency);
        s_Positions = positions;
    }
}
