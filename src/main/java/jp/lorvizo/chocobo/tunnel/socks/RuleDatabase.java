/*
 * Decides for each URL whether traffic goes direct, is rejected or goes through the proxy, using
 * rules read from the app-private file rules.db. One shared instance is created and loaded on the
 * first get. swap clears and reloads the rules while holding the same lock that check uses, so a
 * lookup never sees a half-loaded set. check sends URLs whose path ends in a listed video
 * extension direct and returns the default Proxy action when no file was loaded. Otherwise it
 * tries rules without a domain first, then rules keyed by suffixes of the host.
 */
package jp.lorvizo.chocobo.tunnel.socks;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.lorvizo.chocobo.ChocoboVpnService;

class RuleDatabase {
    private static RuleDatabase ruleDatabase;

    /**
     * Creates and loads the instance on the first call only; the service passed on later calls is
     * ignored, and swap is the way to reload.
     */
    static synchronized RuleDatabase get(ChocoboVpnService vpnService) {
        if (ruleDatabase != null) return ruleDatabase;

        ruleDatabase = new RuleDatabase();
        ruleDatabase.open(vpnService);

        return ruleDatabase;
    }

    enum Action {
        Direct(0), Reject(1), Proxy(2);

        /**
         * Maps stored codes back to actions; get returns null for an unknown code, and parseLine
         * uses that to drop the line.
         */
        private static SparseArray<Action> lookup = new SparseArray<>();
        static Action get(int i) {
            return lookup.get(i);
        }
        static {
            for (Action a: EnumSet.allOf(Action.class)) {
                lookup.put(a.getCode(), a);
            }
        }

        private int code;
        Action(int code) {
            this.code = code;
        }
        int getCode() {
            return this.code;
        }
    }

    private class Rule {
        String domain;
        Pattern pattern;
        Action action;
        Rule(String domain, Pattern pattern, Action action) {
            this.domain = domain;
            this.pattern = pattern;
            this.action = action;
        }

        /**
         * find searches anywhere in the URL's file part, which is the path plus any query, rather
         * than requiring a full match.
         */
        boolean match(URL url) {
            return pattern.matcher(url.getFile()).find();
        }

        public String toString() {
            return "(rule) domain=" + domain + " pattern=" + pattern;
        }
    }

    private final Object lock = new Object();
    private List<Rule> freeRules = new ArrayList<>();
    private Map<String, List<Rule>> domainRules = new HashMap<>();
    private Action defaultAction = Action.Proxy;
    private boolean loaded = false;
    /**
     * Compared with endsWith against the path only and case-sensitively; /v/clip.mp4?t=3 has path
     * /v/clip.mp4 and goes direct, but /v/CLIP.MP4 does not.
     */
    private String[] movieExtensions = {".flv", ".fla", ".swf", ".mp4", ".avi", ".mpg", ".mpeg", ".mp2", ".mpe", ".mpv", ".m2v", ".mp4", ".m4p", ".m4v", ".mov", ".wmv", ".asf", ".mv", ".rm", ".rmvb", ".vob", ".mkv", ".webm", ".ogv", ".ogg", ".gifv", ".mpg", ".qt", ".svi", ".3gp", ".3g2", ".nsv", ".m3u8", ".ipa", ".ts"};

    private RuleDatabase() {
    }

    /**
     * Clears both rule sets before reloading so stale rules are dropped; if rules.db is now
     * missing, the sets stay empty, loaded keeps its earlier value, and every lookup falls to
     * defaultAction.
     */
    void swap(ChocoboVpnService vpnService) {
        synchronized (lock) {
            this.freeRules.clear();
            this.domainRules.clear();
            this.open(vpnService);
        }
    }

    Action check(URL url) {
        synchronized (lock) {
            // check if it's ending in a video extension. if so, return bypass proxy
            final String urlPath = url.getPath();
            // The extension check runs before the loaded check, so it applies even when there is
            // no rules file.
            for (String ext: this.movieExtensions) {
                if (urlPath.endsWith(ext)) {
                    return Action.Direct;
                }
            }

            if (!this.loaded) {
                return defaultAction;
            }

            return doCheck(url);
        }
    }

    private Action doCheck(URL url) {
        // First match wins: free rules in file order, then domain rules in the order splitDomain
        // returns the candidates, starting with the one built from segment 0.
        for (Rule rule: freeRules) {
            if (rule.match(url)) {
                return rule.action;
            }
        }

        for (String domain: splitDomain(url.getHost())) {
            List<Rule> rules = domainRules.get(domain);

            // A candidate suffix with no rules is skipped.
            if (rules == null) continue;

            for (Rule rule: rules) {
                if (rule.match(url)) {
                    return rule.action;
                }
            }
        }

        return defaultAction;
    }

    private void open(ChocoboVpnService vpnService) {
        Context ctx = vpnService.getApplicationContext();
        try {
            // openFileInput reads from the app's private files directory; the stream is closed in
            // parseStream's finally block.
            InputStream in = ctx.openFileInput("rules.db");
            this.parseStream(in);
            // Set once the file opens, even if reading stops early, so a partly read file still
            // counts as loaded.
            this.loaded = true;
        } catch (FileNotFoundException e) {
            // no saved rules database
            Log.d("Rule", "no rules");
        }
    }

    private void parseStream(InputStream in) {
        final InputStreamReader isr = new InputStreamReader(in);
        final BufferedReader br = new BufferedReader(isr);

        try {
            String line;
            // skip the header line
            br.readLine();
            // An IOException ends the loop silently, and the rules parsed up to that point are
            // kept.
            while (true) {
                line = br.readLine();
                if (line == null) break;

                parseLine(line);
            }
        } catch (IOException e) {
        } finally {
            try {
                br.close();
            } catch (IOException e) {
            }
        }
    }

    private void parseLine(String line) {
        // Lines are split on every comma, so a regex containing a comma gives more than three
        // fields and is skipped; for example, example.com,/ads/,1 becomes a Reject rule for
        // example.com. A line with an empty last field, such as example.com,/x/, loses that field
        // in split and is skipped.
        String[] fields = line.split(",");
        if (fields.length != 3) return;

        // A bad action number or regex drops only that line, and parsing continues with the next
        // one.
        try {
            String domain = fields[0];
            Pattern pattern = Pattern.compile(fields[1]);
            int actionCode = Integer.parseInt(fields[2]);

            Action action = Action.get(actionCode);
            if (action == null) {
                return;
            }

            Rule r = new Rule(domain, pattern, action);
            // An empty first field, as in ,/ads/,2, makes a free rule that is tried for every
            // host.
            if (domain.equals("")) {
                // free rule
                this.freeRules.add(r);
            } else {
                // domain rule
                if (this.domainRules.get(domain) == null) {
                    this.domainRules.put(domain, new ArrayList<>());
                }
                // Rules for the same domain keep their file order.
                this.domainRules.get(domain).add(r);
            }
        } catch (NumberFormatException e) {
        } catch (PatternSyntaxException e2) {
        }
    }

    private String[] splitDomain(String domain) {
        // A host split into n segments yields n-1 candidates, built by Utils.join starting at
        // segment 0 up to segment n-2, so the last segment alone is never a candidate. A
        // single-label host such as localhost, or an empty host, yields none.
        String[] segments = domain.split("\\.");
        if (segments.length == 0) return new String[0];

        String[] domains = new String[segments.length - 1];
        for (int i = 0; i < domains.length; i++) {
            domains[i] = Utils.join(segments, ".", i, segments.length);
        }
        return domains;
    }
}
