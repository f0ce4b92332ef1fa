/*
 * Gives beans a toString that lists each declared field that has a value as "name = value " pairs,
 * skipping fields that ReflectFilter ignores.
 */
package valrevia.com.nzcardmanager.bean;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class BaseBean
{
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // getDeclaredFields returns only the runtime class's own fields, not inherited ones.
        Field[] fields = this.getClass().getDeclaredFields();
        for (int n = 0; n < fields.length; n++)
        {
            Field f = fields[n];
            f.setAccessible(true);
            String value = null;
            try
            {
                value = String.valueOf(f.get(this));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Null fields, and fields whose string form is empty or "null", are left out.
            if (!TextUtils.isEmpty(value) && !value.equals("null")){
                if (ReflectFilter.ignoreField(f)) continue;

                sb.append(f.getName() + " = " + value + " ");
            }
        }
        return sb.toString();
    }


}
