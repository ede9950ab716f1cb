/*
 * Creates, for an interface class, a dynamic proxy whose methods return marker values that are
 * unique within that class's search adapter, and registers each value with the column name the
 * adapter gives for the method. getHelper fetches the adapter from SearchAdapterFactory and reuses
 * a helper already stored on it, or builds one through mockInterface and stores it. Each proxied
 * call goes through interceptMethodCall, which returns the value already recorded for the method,
 * or keeps drawing from getMockValue until the value is new to the adapter. Values and converters
 * are kept on the adapter, so a helper and its adapter's lookups share that state.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.helper;

import android.support.annotation.Nullable;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.BooleanValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.DoubleValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.FloatValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.IntValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.LongValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.ShortValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.BaseSearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.SearchAdapterFactory;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Random;

public class SelectBuilderHelper {
    private final static String TAG = "SelectBuilderHelper";
    /**
     * Shared by all helpers and filled once in the static block. Primitive and wrapper classes
     * point at the same supplier because Method.getReturnType reports int.class for an int method
     * but Integer.class for an Integer one.
     */
    private static HashMap<Class, IRandomValueSupplier> mSupplierMap = new HashMap<>();

    static {
        IRandomValueSupplier intSupplier = new IntValueSupplier();
        mSupplierMap.put(int.class, intSupplier);
        mSupplierMap.put(Integer.class, intSupplier);

        IRandomValueSupplier longSupplier = new LongValueSupplier();
        mSupplierMap.put(long.class, longSupplier);
        mSupplierMap.put(Long.class, longSupplier);

        IRandomValueSupplier shortSupplier = new ShortValueSupplier();
        mSupplierMap.put(short.class, shortSupplier);
        mSupplierMap.put(Short.class, shortSupplier);

        IRandomValueSupplier booleanSupplier = new BooleanValueSupplier();
        mSupplierMap.put(boolean.class, booleanSupplier);
        mSupplierMap.put(Boolean.class, booleanSupplier);

        IRandomValueSupplier doubleSupplier = new DoubleValueSupplier();
        mSupplierMap.put(double.class, doubleSupplier);
        mSupplierMap.put(Double.class, doubleSupplier);

        IRandomValueSupplier floatSupplier = new FloatValueSupplier();
        mSupplierMap.put(float.class, floatSupplier);
        mSupplierMap.put(Float.class, floatSupplier);
    }

    public SelectBuilderHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Throws IllegalArgumentException when the factory has no adapter for pClass or when pClass is
     * final. A non-final class also ends in an exception through mockClass, so only interfaces
     * produce a helper. The built helper is stored with setHelper, so later calls for the same
     * adapter return the same instance and therefore the same marker values.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getHelper(final Class<T> pClass) {
        final BaseSearchAdapter adapter = (BaseSearchAdapter) SearchAdapterFactory.getInstance().getAdapter(pClass);
        if (adapter == null) {
            throw new IllegalArgumentException("unsupported helper class :" + pClass.getSimpleName());
        }
        T t = (T) adapter.getHelper();
        if (t == null) {
            if (pClass.isInterface()) {
                t = mockInterface(pClass, adapter);
            } else if (Modifier.isFinal(pClass.getModifiers())) {
                throw new IllegalArgumentException("unsupported final class :" + pClass.getSimpleName());
            } else {
                t = mockClass(pClass, adapter);
            }
            adapter.setHelper(t);
        }
        return t;
    }

    private static <T> T mockInterface(final Class pClass, final BaseSearchAdapter adapter) {
        InvocationHandler handler = new InvocationHandler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Every call is answered from the method name alone, whatever its arguments, so
                // overloads that share a name share one value.
                return interceptMethodCall(method, adapter, pClass);
            }
        };

        return (T) Proxy.newProxyInstance(pClass.getClassLoader(), new Class[]{pClass}, handler);
    }

    private static <T> T mockClass(Class pClass, BaseSearchAdapter adapter) {
        throw new IllegalArgumentException("黑科技不能通过工厂白名单，没办法创建具体类的代理");
    }


    /**
     * Returns the value already recorded for the method name if there is one. Otherwise it chooses
     * a new value, records it, registers it with the column name and attaches the method's
     * converter to it. For example, a String method getName on interface com.a.Msg yields
     * "com.a.Msg$helper$getName".
     */
    @Nullable
    private static Object interceptMethodCall(Method method, BaseSearchAdapter adapter, Class pClass) {
        String methodName = method.getName();
        String columnName = adapter.findColumnName(methodName);


        Object value = adapter.getMockedMethodValue(methodName);
        if (value == null) {

            Class<?> returnType = method.getReturnType();

            if (returnType == String.class) {
                // Class name plus method name cannot collide with another method of the same
                // interface, so no uniqueness loop is needed here.
                value = pClass.getName() + "$helper$" + methodName;
            } else {
                value = getMockValue(returnType);
                // Redraws until the value is new to the adapter, because the value alone later has
                // to identify the column. Booleans have two values: the first boolean method gets
                // one, the second redraws until it gets the other, and a third throws. Enums
                // likewise throw once every constant is taken.
                while (adapter.contains(value)) {
                    System.out.println(value);
                    if (Boolean.class.isInstance(value) && adapter.contains(true) && adapter.contains(false)) {
                        throw new IllegalArgumentException("can't support more than two methods which return type is boolean when use select builder helper");
                    }
                    if (returnType.isEnum() && allEnumConstantsUsed(returnType, adapter)) {
                        throw new IllegalArgumentException("can't support more methods than enum constants of " + returnType.getSimpleName() + " when use select builder helper");
                    }
                    //为了防止Boolean型数据变动的问题导致死循环
                    value = getMockValue(returnType);
                }
            }

            //放入映射池中
            Object mockedValue = adapter.addMockedMethodValue(methodName, value);
            if (mockedValue != null) {
                //防止对同一个方法重复调用产生不同的结果
                value = mockedValue;
            }

            // Registration happens after the recorded value is settled, so the value tied to the
            // column is the one every later call of this method returns.
            adapter.register(value, columnName);

            // The converter is stored under the method name, and it is attached again under the
            // value so it can be found from the value.
            IValueConverter converter = adapter.getConverter(methodName);
            if (converter != null) {
                adapter.addConverter(value, converter);
            }
        }
        return value;
    }

    /**
     * Supplier types get a random value. Enums get a random constant. Other types throw.
     */
    private static Object getMockValue(Class valueType) {
        Object value;
        // The lookup uses the exact class, so return types such as byte or char find no supplier
        // here.
        IRandomValueSupplier valueSupplier = mSupplierMap.get(valueType);
        if (valueSupplier != null) {
            value = valueSupplier.getValue();
        } else {
            if (!mSupplierMap.containsValue(valueType)) {
                //如果返回值是枚举，则随机取一个枚举变量
                if (valueType.isEnum()) {
                    try {
                        // values() is static, so the receiver passed to invoke is ignored. Any
                        // reflection failure is printed and control falls through to the exception
                        // below.
                        Method method = valueType.getDeclaredMethod("values");
                        Object[] values = (Object[]) method.invoke(valueType);
                        // A random constant is picked, so the caller can draw again on a collision.
                        return values[new Random().nextInt(values.length)];
                    } catch (NoSuchMethodException pE) {
                        pE.printStackTrace();
                    } catch (InvocationTargetException pE) {
                        pE.printStackTrace();
                    } catch (IllegalAccessException pE) {
                        pE.printStackTrace();
                    }
                }

                throw new IllegalArgumentException("黑科技不能通过工厂白名单，没办法创建实例");
            }

            value = mockSimpleTypeValue(valueType);
        }
        return value;
    }

    /**
     * True only when the adapter contains every constant. An enum with no constants skips the loop
     * and counts as fully used.
     */
    private static boolean allEnumConstantsUsed(Class enumType, BaseSearchAdapter adapter) {
        for (Object constant : enumType.getEnumConstants()) {
            if (!adapter.contains(constant)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls the type's String constructor, made accessible even if it is private, with the text of
     * a random long such as "-8123". Any reflection failure, including one thrown by the
     * constructor, is printed and null is returned.
     */
    @Nullable
    private static Object mockSimpleTypeValue(Class valueType) {
        try {
            //通过以String为参数的构造方法创建实例
            Constructor constructor = valueType.getDeclaredConstructor(String.class);

            constructor.setAccessible(true);

            return constructor.newInstance("" + new Random().nextLong());
        } catch (NoSuchMethodException pE) {
            pE.printStackTrace();
        } catch (IllegalAccessException pE) {
            pE.printStackTrace();
        } catch (InstantiationException pE) {
            pE.printStackTrace();
        } catch (InvocationTargetException pE) {
            pE.printStackTrace();
        }
        return null;
    }

}
