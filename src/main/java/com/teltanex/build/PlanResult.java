package com.teltanex.build;

import java.util.List;

/**
 * 生成好的方案：本地坐标条目、参考格与核验范围。
 * refX/refZ 是参考格的本地坐标，供 PlanAdapter 把方案对齐到锚点。
 */
public record PlanResult(String type, String styleName, List<Blueprint.Entry> entries,
                         int refX, int refZ, int auditMinX, int auditMaxX, int auditMinZ, int auditMaxZ) {}
