/*
 * Stand-in for the TV guide's cloud (l4.php m=live / m=vod over HTTPS, the same calls of l3.php over
 * HTTP): the providers of an area (the remote library's table of areas and operators, Library), the
 * channels with what is on now, each day's programs made for the date asked from a weekly schedule,
 * program details, the comments that the app posts, hot columns, news, video on demand, shake events
 * (quizzes tagged with their channels' categories, each with its page on the guide's site, mobile.php),
 * the home tags and the home's banner of column tags; the data is tvguide.json beside this file.
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TvGuide implements Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new Gson();

    private JsonObject data;
    /** The comments posted, by program id, newest first. */
    private final Map<Integer, List<Map<String, Object>>> comments = new HashMap<>();

    @Override
    public Call.Reply answer(Call call) throws Exception {
        boolean quiz = call.path.endsWith("/mobile.php") && "interact".equals(call.param("mod"))
                && "nrtg".equals(call.param("code"));
        if (!quiz && !call.path.endsWith("/l4.php") && !call.path.endsWith("/l3.php")) {
            return null;
        }
        if (data == null) {
            try (Reader in = new FileReader(CloudServer.data("tvguide.json"))) {
                data = JsonParser.parseReader(in).getAsJsonObject();
            }
        }
        if (quiz) {
            return quizPage(call.param("proj_id"));
        }
        String c = call.param("c");
        if ("vod".equals(call.param("m"))) {
            return vod(c, call);
        }
        if (!"live".equals(call.param("m"))) {
            return null;
        }
        switch (c) {
            case "init":
                return json(map("serviceTime", LocalDateTime.now().format(TIME)));
            case "appinfo":
                return json(map("appAbout", data.get("about").getAsString()));
            case "providers":
                return json(Library.providers("", call.param("area_name")));
            case "channels":
                return channels(call.param("prov_id"));
            case "category_list":
                return json(data.getAsJsonArray("categories"));
            case "category_type":
                return json(channelInfos(provider(call.param("area_id")), call.param("category"), ""));
            case "search_channel":
                return json(channelInfos(provider(call.param("area_id")), null, call.param("keyword")));
            case "epg_list":
                return epgList(call);
            case "pgm_details":
                return programDetails(Integer.parseInt(call.param("rid")));
            case "pgm_weibo":
                return json(map("weibo_list", page(comments(Integer.parseInt(call.param("pid"))), call),
                        "total", comments(Integer.parseInt(call.param("pid"))).size()));
            case "send_comment":
                return sendComment(call);
            case "curr_play_pgm":
                return nowOn(Integer.parseInt(call.param("cid")));
            case "rec_lanmu":
                return json(columns());
            case "guess_config":
                return json(events("title", "links"));
            case "list_interact":
                return json(events("name", "url"));
            case "article_list":
                return articles(Integer.parseInt(call.param("epg_id")));
            case "article_details":
                return article(call.param("cid"));
            case "nav_label":
                return json(map("result", homeTags()));
            case "news_headlines":
                return json(map("result", headlines(Integer.parseInt(call.param("num")))));
            case "news_list":
                return json(news(call));
            case "news_details":
                return newsItem(Integer.parseInt(call.param("id")));
            default:
                return null;
        }
    }

    private Call.Reply vod(String c, Call call) {
        switch (c) {
            case "types":
                return json(data.getAsJsonArray("vodTypes"));
            case "pgm_weibo":
                return json(map("weibo_list", page(comments(Integer.parseInt(call.param("ep_id"))), call),
                        "total", comments(Integer.parseInt(call.param("ep_id"))).size()));
            case "hot_pgm":
                return json(page(vodList("type", call.param("cat_id")), call));
            case "search_pgm":
                return json(page(vodList("name", call.param("keyword")), call));
            case "pgm_details":
            case "paging":
                JsonObject show = vodShow(Integer.parseInt(call.param("ep_id")));
                if (show == null) {
                    return Call.Reply.status(404, GSON.toJson(map("error", "no such program")));
                }
                Map<String, Object> episodes = episodes(show);
                if (c.equals("paging")) {
                    episodes.put("pgmInfo", page((List<?>) episodes.get("pgmInfo"), call));
                    return json(episodes);
                }
                return json(map("vid", show.get("id").getAsString(), "ep_id", show.get("id").getAsInt(),
                        "ep_name", show.get("name").getAsString(), "pgm_exts", episodes,
                        "more", map("ep_details", show.get("name").getAsString() + ", on demand.")));
            default:
                return null;
        }
    }

    /** The shows of a category (type), or those whose name holds a word. */
    private List<Object> vodList(String field, String value) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("vod")) {
            JsonObject show = e.getAsJsonObject();
            if (field.equals("type") ? show.get("type").getAsString().equals(value)
                    : show.get("name").getAsString().toLowerCase().contains(value.toLowerCase())) {
                list.add(map("epg_id", show.get("id").getAsInt(), "epgName", show.get("name").getAsString()));
            }
        }
        return list;
    }

    private JsonObject vodShow(int id) {
        for (JsonElement e : data.getAsJsonArray("vod")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A show's episodes, numbered from 1; an episode's video id is the show's id * 100 + its number. */
    private static Map<String, Object> episodes(JsonObject show) {
        List<Object> list = new ArrayList<>();
        int count = show.get("episodes").getAsInt();
        for (int i = 1; i <= count; i++) {
            list.add(map("vid", show.get("id").getAsInt() * 100 + i, "episode", String.valueOf(i)));
        }
        return map("type", 0, "total", count, "pgm_ep", String.valueOf(count), "pgmInfo", list);
    }

    /** The provider's channels, each with what is on now and next. */
    private Call.Reply channels(String provider) {
        List<Object> list = channelInfos(provider, null, "");
        if (list.isEmpty()) {
            return Call.Reply.status(404, GSON.toJson(map("error", "no such provider")));
        }
        return json(list);
    }

    /** The channels of an area's provider, of one category (or all) and whose name holds a word. */
    private List<Object> channelInfos(String provider, String tag, String word) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject ch = e.getAsJsonObject();
            if (!ch.getAsJsonArray("providers").contains(new JsonPrimitive(provider))
                    || tag != null && !ch.get("tag").getAsString().equals(tag)
                    || !ch.get("name").getAsString().toLowerCase().contains(word.toLowerCase())) {
                continue;
            }
            Map<String, Object> info = map("id", ch.get("id").getAsInt(), "name", ch.get("name").getAsString(),
                    "channel_alias", ch.get("name").getAsString(), "control_id", ch.get("number").getAsInt(),
                    "tag_id", ch.get("tag").getAsString(), "is_hd", ch.has("hd"));
            List<Map<String, Object>> day = day(ch, LocalDate.now());
            int i = live(day);
            if (i >= 0) {
                info.put("pid", day.get(i).get("column_id"));
                info.put("curr_column_name", day.get(i).get("column_name"));
                info.put("curr_column_time", day.get(i).get("column_time"));
                info.put("curr_duration", duration(day, i));
                if (i + 1 < day.size()) {
                    info.put("next_column_name", day.get(i + 1).get("column_name"));
                    info.put("next_column_time", day.get(i + 1).get("column_time"));
                }
            }
            list.add(info);
        }
        return list;
    }

    /** The provider of the area of that id ("" when the area is not served). */
    private String provider(String areaId) throws Exception {
        JsonArray providers = Library.providers(areaId, "");
        return providers.size() == 0 ? "" : providers.get(0).getAsJsonObject().get("id").getAsString();
    }

    private Call.Reply epgList(Call call) {
        JsonObject ch = channel(Integer.parseInt(call.param("cid")));
        if (ch == null) {
            return Call.Reply.status(404, GSON.toJson(map("error", "no such channel")));
        }
        return json(day(ch, LocalDate.parse(call.param("pdate"))));
    }

    /**
     * A channel's programs on a date, from its weekly schedule: [days (1 = Monday), "HH:mm", name,
     * series]. A program's id tells its date, channel and place in the schedule.
     */
    private List<Map<String, Object>> day(JsonObject ch, LocalDate date) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray schedule = ch.getAsJsonArray("schedule");
        LocalDateTime now = LocalDateTime.now();
        for (int slot = 0; slot < schedule.size(); slot++) {
            JsonArray entry = schedule.get(slot).getAsJsonArray();
            if (entry.get(0).getAsString().indexOf('0' + date.getDayOfWeek().getValue()) < 0) {
                continue;
            }
            list.add(map("column_id", programId(date, ch.get("id").getAsInt(), slot), "column_name",
                    entry.get(2).getAsString(), "column_time", date + " " + entry.get(1).getAsString() + ":00"));
        }
        list.sort(Comparator.comparing(p -> (String) p.get("column_time")));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("is_live", !now.isBefore(start(list.get(i))) && now.isBefore(end(list, i)));
        }
        return list;
    }

    private static LocalDateTime start(Map<String, Object> program) {
        return LocalDateTime.parse((String) program.get("column_time"), TIME);
    }

    /** A program of a day's list ends when the next begins, the last at midnight. */
    private static LocalDateTime end(List<Map<String, Object>> day, int i) {
        return i + 1 < day.size() ? start(day.get(i + 1)) : start(day.get(i)).toLocalDate().plusDays(1).atStartOfDay();
    }

    private static int duration(List<Map<String, Object>> day, int i) {
        return (int) Duration.between(start(day.get(i)), end(day, i)).toMinutes();
    }

    /** The place in a day's list of the program on now, or -1. */
    private static int live(List<Map<String, Object>> day) {
        for (int i = 0; i < day.size(); i++) {
            if ((Boolean) day.get(i).get("is_live")) {
                return i;
            }
        }
        return -1;
    }

    private static int programId(LocalDate date, int channel, int slot) {
        return (int) date.toEpochDay() * 10000 + channel * 100 + slot;
    }

    /** The schedule entry of a program id, or null. */
    private JsonArray entry(int program) {
        JsonObject ch = channel(program % 10000 / 100);
        JsonArray schedule = ch == null ? null : ch.getAsJsonArray("schedule");
        return schedule == null || program % 100 >= schedule.size() ? null : schedule.get(program % 100).getAsJsonArray();
    }

    private Call.Reply programDetails(int id) {
        LocalDate date = LocalDate.ofEpochDay(id / 10000);
        JsonObject ch = channel(id % 10000 / 100);
        JsonArray entry = entry(id);
        if (entry == null) {
            return Call.Reply.status(404, GSON.toJson(map("error", "no such program")));
        }
        String name = entry.get(2).getAsString();
        Map<String, Object> details = map("pid", id, "ep_id", id, "programName", name, "column_name", name,
                "broadcastTime", date + " " + entry.get(1).getAsString() + ":00",
                "more", map("ep_details", name + " on " + ch.get("name").getAsString() + "."));
        JsonObject col = column(name);
        if (col != null && col.has("articles")) {
            details.put("news_type", "1");
        }
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("program").getAsString().equals(name)) {
                details.put("is_guess", true); // the program has a quiz: its interaction tab
            }
        }
        if (entry.size() > 3) {
            // a series: its episodes are its airings of that week
            List<Object> episodes = new ArrayList<>();
            LocalDate monday = date.minusDays(date.getDayOfWeek().getValue() - 1);
            for (int d = 0; d < 7; d++) {
                for (Map<String, Object> p : day(ch, monday.plusDays(d))) {
                    if (p.get("column_name").equals(name)) {
                        episodes.add(map("vid", p.get("column_id"), "episode", String.valueOf(episodes.size() + 1)));
                    }
                }
            }
            details.put("pgm_exts", map("type", 0, "total", episodes.size(), "pgmInfo", episodes));
        }
        return json(details);
    }

    /** What is on now on a channel. */
    private Call.Reply nowOn(int cid) {
        JsonObject ch = channel(cid);
        List<Map<String, Object>> day = ch == null ? null : day(ch, LocalDate.now());
        int i = day == null ? -1 : live(day);
        if (i < 0) {
            return Call.Reply.status(404, GSON.toJson(map("error", "nothing on")));
        }
        return json(map("pid", day.get(i).get("column_id"), "epg_id", day.get(i).get("column_id"), "channel_name",
                ch.get("name").getAsString(), "curr_column_name", day.get(i).get("column_name"),
                "curr_column_time", day.get(i).get("column_time"), "curr_duration", duration(day, i),
                "play_date", LocalDate.now().toString()));
    }

    /** The recommended columns, each with its airing on now or next. */
    private List<Object> columns() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("columns")) {
            JsonObject col = e.getAsJsonObject();
            JsonObject ch = channel(col.get("channel").getAsInt());
            Map<String, Object> next = null;
            for (int d = 0; next == null && d < 7; d++) {
                for (Map<String, Object> p : day(ch, LocalDate.now().plusDays(d))) {
                    if (next == null && p.get("column_name").equals(col.get("name").getAsString())
                            && ((Boolean) p.get("is_live") || start(p).isAfter(LocalDateTime.now()))) {
                        next = p;
                    }
                }
            }
            list.add(map("pid", next.get("column_id"), "epg_id", next.get("column_id"), "channel_id", ch.get("id").getAsInt(),
                    "curr_column_name", col.get("name").getAsString(), "curr_column_time", next.get("column_time"),
                    "lanmu_name", col.get("name").getAsString(), "lanmu_id", col.get("id").getAsInt(),
                    "pgm_content", col.get("content").getAsString(), "display", 1, "tag_id", "",
                    "dateline", ((String) next.get("column_time")).substring(0, 10)));
        }
        return list;
    }

    /**
     * The interactive events (quizzes), their page on the guide's site under the names asked, each
     * tagged with the categories of the channels that carry its program.
     */
    private List<Object> events(String name, String url) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            list.add(map("id", ev.get("id").getAsInt(), name, ev.get("name").getAsString(), url,
                    "https://127.0.0.1:" + Integer.getInteger("cloud.https.port", 47443)
                            + "/mobile.php?mod=interact&code=nrtg&proj_id=" + ev.get("id").getAsInt(),
                    "tag", tags(ev.get("program").getAsString()), "status", 1));
        }
        return list;
    }

    /** The category tags of the channels whose schedule has a program, as a quiz's tag lists them ("1,3"). */
    private String tags(String program) {
        Set<String> tags = new LinkedHashSet<>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            for (JsonElement entry : e.getAsJsonObject().getAsJsonArray("schedule")) {
                if (entry.getAsJsonArray().get(2).getAsString().equals(program)) {
                    tags.add(e.getAsJsonObject().get("tag").getAsString());
                }
            }
        }
        return String.join(",", tags);
    }

    /** A quiz's page on the guide's site (its link): the quiz's name. */
    private Call.Reply quizPage(String id) {
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("id").getAsString().equals(id)) {
                String page = "<html><body><h1>" + ev.get("name").getAsString() + "</h1></body></html>";
                return new Call.Reply(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
        }
        return Call.Reply.status(404, GSON.toJson(map("error", "no such quiz")));
    }

    /** The home tags; the news tag carries its tabs as the JSON text the app reads. */
    private JsonArray homeTags() {
        JsonArray tags = data.getAsJsonArray("homeTags").deepCopy();
        for (JsonElement e : tags) {
            if (e.getAsJsonObject().get("tagType").getAsInt() == 1) {
                JsonArray tabs = data.getAsJsonArray("newsTabs").deepCopy();
                tabs.forEach(t -> t.getAsJsonObject().addProperty("disp", 1));
                e.getAsJsonObject().addProperty("newsType", tabs.toString());
            }
        }
        return tags;
    }

    /** The home's banner: the first num column tags, each naming its column (lId, the tag's value). */
    private List<Object> headlines(int num) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("homeTags")) {
            JsonObject tag = e.getAsJsonObject();
            if (tag.has("lanmuName") && list.size() < num) {
                list.add(map("title", tag.get("lanmuName").getAsString(), "lId", tag.get("tagItemNew").getAsInt()));
            }
        }
        return list;
    }

    /** A page of the news of a tab (sign). */
    private Map<String, Object> news(Call call) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("tab").getAsString().equals(call.param("sign"))) {
                list.add(map("id", n.get("id").getAsInt(), "title", n.get("title").getAsString(),
                        "createDate", LocalDate.now().toString()));
            }
        }
        List<?> page = page(list, call);
        return map("total", page.size(), "size", Integer.parseInt(call.param("ps")), "listNews", page);
    }

    /** The column of a program's name, or null. */
    private JsonObject column(String name) {
        for (JsonElement e : data.getAsJsonArray("columns")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The articles of a program's column. */
    private Call.Reply articles(int program) {
        JsonObject col = entry(program) == null ? null : column(entry(program).get(2).getAsString());
        if (col == null || !col.has("articles")) {
            return Call.Reply.status(404, GSON.toJson(map("error", "no articles")));
        }
        List<Object> list = new ArrayList<>();
        col.getAsJsonArray("articles").forEach(a -> list.add(article(a.getAsJsonObject())));
        return json(map("dataList", list));
    }

    private Call.Reply article(String id) {
        for (JsonElement c : data.getAsJsonArray("columns")) {
            JsonArray list = c.getAsJsonObject().getAsJsonArray("articles");
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    return json(article(list.get(i).getAsJsonObject()));
                }
            }
        }
        return Call.Reply.status(404, GSON.toJson(map("error", "no such article")));
    }

    private static Map<String, Object> article(JsonObject a) {
        return map("cid", a.get("id").getAsString(), "title", a.get("title").getAsString(),
                "content", a.get("content").getAsString());
    }

    private Call.Reply newsItem(int id) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsInt() == id) {
                return json(map("id", id, "title", n.get("title").getAsString(), "content", n.get("title").getAsString(),
                        "createDate", LocalDate.now().toString()));
            }
        }
        return Call.Reply.status(404, GSON.toJson(map("error", "no such news")));
    }

    private List<Map<String, Object>> comments(int program) {
        return comments.computeIfAbsent(program, k -> new ArrayList<>());
    }

    private Call.Reply sendComment(Call call) {
        List<Map<String, Object>> list = comments(Integer.parseInt(call.param("pid")));
        list.add(0, map("topic_id", String.valueOf(list.size() + 1), "topic_text", call.param("content"),
                "topic_type", 0, "topic_time", LocalDateTime.now().format(TIME), "original_pic", "")); // no picture
        return json(map("ret_code", 1));
    }

    /** The page pn (from 1) of ps items. */
    private static List<?> page(List<?> list, Call call) {
        int size = Integer.parseInt(call.param("ps"));
        int from = Math.min(list.size(), (Integer.parseInt(call.param("pn")) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private JsonObject channel(int id) {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Call.Reply json(Object value) {
        return Call.Reply.ok(GSON.toJson(value));
    }
}
