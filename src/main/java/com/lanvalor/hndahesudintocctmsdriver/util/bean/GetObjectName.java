/*
 * Copies values from an arbitrary data object into a view tree by name, using reflection. ZIModel
 * walks the root and every descendant, depth first. For each view with an id, the id's resource
 * entry name is looked up as a field of the data object, searching superclasses too. Failing that,
 * it is looked up as a public no-argument get or is method. A value that is found is shown as text
 * in a TextView or as an image in an ImageView; views with no match, a null value or an
 * unsupported type are left untouched.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.bean;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 按名称把数据对象填进布局：布局里 id 名与对象字段名相同的控件会显示该字段的值。
 * TextView 显示文字、数字；ImageView 的值为 int 时当作资源 id，为字符串时当作图片地址加载。
 */
public class GetObjectName {

    /**
     * 遍历 vg 及其所有子控件，用 data 中同名字段的值填充。vg 或 data 为空时不做任何事。
     */
    public static void ZIModel(ViewGroup vg, Object data, Context con) {
        if (vg == null || data == null || con == null) {
            return;
        }
        fill(vg, data, con);
    }

    private static void fill(View v, Object data, Context con) {
        // Each view is bound before its children, so a ViewGroup root with a matching id is filled
        // too.
        bind(v, data, con);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                fill(g.getChildAt(i), data, con);
            }
        }
    }

    private static void bind(View v, Object data, Context con) {
        if (v.getId() == View.NO_ID) {
            return;
        }
        String name;
        try {
            // Ids created at run time that have no resource entry throw here and are skipped.
            name = con.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return;
        }
        Object value = getValue(data, name);
        if (value == null) {
            return;
        }
        // Subclasses of TextView, such as Button and EditText, also take this branch.
        if (v instanceof TextView) {
            // 只填简单值（文字、数字、布尔），列表和嵌套对象留给页面自己处理
            if (value instanceof CharSequence || value instanceof Number
                    || value instanceof Boolean || value instanceof Character) {
                ((TextView) v).setText(String.valueOf(value));
            }
        } else if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            if (value instanceof Integer) {
                iv.setImageResource((Integer) value);
            } else if (value instanceof String && !((String) value).isEmpty()) {
                try {
                    Glide.with(con).load((String) value).into(iv);
                } catch (IllegalArgumentException ignored) {
                    // 页面已销毁时不再加载
                }
            }
        }
    }

    /**
     * 取对象中名为 name 的字段值：先找字段（含父类），再找 getXxx / isXxx 方法；没有则返回 null。
     */
    private static Object getValue(Object data, String name) {
        for (Class<?> c = data.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(data);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        // For example, the id name status tries getStatus and then isStatus; only public methods
        // are found, and any failure while looking one up or invoking it moves on to the next
        // name.
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String m : new String[]{"get" + cap, "is" + cap}) {
            try {
                Method method = data.getClass().getMethod(m);
                return method.invoke(data);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
