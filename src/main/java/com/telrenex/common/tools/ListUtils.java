/*
 * Filters a list by a predicate, copying the matching elements in their original order into a new
 * ArrayList.
 */
package com.telrenex.common.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    /**
     * 筛选条件
     */
    public interface ListUtilsHook<T> {
        boolean compare(T t);
    }

    /**
     * 返回满足条件的元素组成的新列表，原列表不变
     */
    public static <T> List<T> filter(List<T> list, ListUtilsHook<T> hook) {
        List<T> result = new ArrayList<>();
        // A null list gives an empty list and hook is never called; otherwise hook must be
        // non-null and is called once per element.
        if (list != null) {
            for (T t : list) {
                if (hook.compare(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }
}
