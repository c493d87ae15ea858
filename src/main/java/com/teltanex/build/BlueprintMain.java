/*
 * Command-line entry that turns its arguments into a planner type, a span, a bank offset and a
 * list of seeds. It prints one JSON object per seed, each on its own line. main parses the
 * arguments and loops over the seeds; dump runs the chosen planner and serializes its ordered
 * entries.
 */
package com.teltanex.build;

import java.util.Map;

/**
 * Emits plan JSON. Usage: {@code blueprints <type> <seed...> [span=N] [dy=N]}
 * type: house | castle | bridge.
 */
public final class BlueprintMain {

    public static void main(String[] args) {
        String type = "house";
        int span = 16, dy = 0;
        StringBuilder seeds = new StringBuilder();
        // Arguments may come in any order, and a later type word or span=/dy= overrides an earlier
        // one. Every other token counts as a seed, so a stray non-numeric token makes
        // Long.parseLong throw below.
        for (String a : args) {
            if (a.equals("house") || a.equals("castle") || a.equals("bridge")) {
                type = a;
            } else if (a.startsWith("span=")) {
                span = Integer.parseInt(a.substring(5));
            } else if (a.startsWith("dy=")) {
                dy = Integer.parseInt(a.substring(3));
            } else {
                seeds.append(a).append(' ');
            }
        }
        String[] seedStrs = seeds.toString().trim().split("\\s+");
        // With no seed tokens the trimmed string is empty and splits to one empty element, which
        // falls back to seed 1.
        if (seedStrs.length == 0 || seedStrs[0].isEmpty()) seedStrs = new String[]{"1"};
        for (String s : seedStrs) {
            System.out.println(dump(type, Long.parseLong(s), span, dy));
        }
    }

    static String dump(String type, long seed, int span, int dy) {
        PlanResult res = switch (type) {
            case "castle" -> CastlePlanner.generate(seed);
            // dy becomes the bridge's far-bank height offset. house and castle ignore span and dy,
            // though span is still written to the JSON.
            case "bridge" -> BridgePlanner.generate(seed, span, dy);
            default -> HousePlanner.generate(seed);
        };
        StringBuilder sb = new StringBuilder(1 << 20);
        sb.append("{\"seed\":").append(seed)
                .append(",\"type\":\"").append(res.type()).append('"')
                .append(",\"style\":\"").append(res.styleName()).append('"')
                .append(",\"refX\":").append(res.refX())
                .append(",\"refZ\":").append(res.refZ())
                .append(",\"span\":").append(span)
                .append(",\"entries\":[");
        boolean first = true;
        for (Blueprint.Entry e : res.entries()) {
            // Air cells are dropped, so the output lists only blocks to place.
            if (e.spec().isAir()) continue;
            if (!first) sb.append(',');
            first = false;
            sb.append("{\"p\":").append(e.phase())
                    .append(",\"x\":").append(e.x())
                    .append(",\"y\":").append(e.y())
                    .append(",\"z\":").append(e.z())
                    .append(",\"id\":\"").append(e.spec().id()).append('"');
            // The props object is emitted only when non-empty, so stateless blocks carry just p,
            // x, y, z and id.
            if (!e.spec().props().isEmpty()) {
                sb.append(",\"props\":{");
                boolean fp = true;
                for (Map.Entry<String, String> pr : e.spec().props().entrySet()) {
                    if (!fp) sb.append(',');
                    fp = false;
                    sb.append('"').append(pr.getKey()).append("\":\"").append(pr.getValue()).append('"');
                }
                sb.append('}');
            }
            sb.append('}');
        }
        sb.append("]}");
        return sb.toString();
    }
}
