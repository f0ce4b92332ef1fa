/*
 * Tells BaseBean.toString which fields to skip: synthetic fields and any field named
 * serialVersionUID.
 */
package valrevia.com.nzcardmanager.bean;

import java.lang.reflect.Field;

public class ReflectFilter
{
    public static boolean ignoreField(Field f)
    {
        if (f.isSynthetic())
        {
            return true;
        }

        if (f.getName().equals("serialVersionUID"))
        {
            return true;
        }
        return false;
    }

}
