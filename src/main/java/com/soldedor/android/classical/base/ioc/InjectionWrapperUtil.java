/*
 * Builds entity objects from maps by reflection, and binds entity properties into view-holder
 * fields. injectMaps and injectMap visit each @InjectMap field declared on the target class,
 * convert the map entry to the field's type, and recurse into nested maps and lists of maps.
 * injectViewHolderText reads each @InjectData field of a holder, fetches the named property from
 * the data object through its getter or the field itself, and hands it to simpleBind for views.
 * Errors are logged per field, so one bad entry leaves the rest filled.
 */
package com.soldedor.android.classical.base.ioc;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 填充实体类的工具类
 */
public class InjectionWrapperUtil {
	private static final String TAG = InjectionWrapperUtil.class.getName();

	public InjectionWrapperUtil() {
		// Boolean.FALSE unboxes to false, so this body never runs and construction has no visible
		// effect.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 将List<Map<String, Object>>数据填入实体类列表
	 * 
	 * @param objectList
	 * @param classOT
	 * @return
	 */
	public static <T> List<T> injectMaps(List<Map<String, Object>> objectList,
			Class<T> classOT) {
		// A null input list gives null, not an empty list; each map becomes one element, and a
		// null map gives a null element.
		List<T> list = null;
		if (objectList != null) {
			list = new ArrayList<T>();
			for (int i = 0; i < objectList.size(); i++) {
				list.add(InjectionWrapperUtil.injectMap(objectList.get(i),
						classOT));
			}
		}

		return list;
	}

	/**
	 * 将map中的数据填入实体类
	 * 
	 * @param objectMap
	 * @param classOT
	 * @return
	 */
	public static <T> T injectMap(Map<String, Object> objectMap,
			Class<T> classOT) {
		if (objectMap == null) {
			return null;
		}

		Class<?> clazz = classOT;
		// Only fields declared on classOT itself are seen; inherited fields keep their defaults.
		Field[] fields = clazz.getDeclaredFields();
		T result = null;
		try {
			// Needs an accessible no-arg constructor; if it fails, result stays null, every later
			// field.set throws and is logged, and null is returned.
			result = classOT.newInstance();
		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException", e);
		} catch (IllegalAccessException e) {
			Log.i(TAG, "IllegalAccessException", e);
		}

			for (Field field : fields) {
				try {
				// Fields without @InjectMap, or whose key is absent from the map, keep their
				// default values.
				if (field.isAnnotationPresent(InjectMap.class)) {
					InjectMap ano = field.getAnnotation(InjectMap.class);
					field.setAccessible(true);
					if (objectMap.containsKey(ano.name())) {
						// Double or Float values are truncated, e.g. 3.7 gives 3; other values go
						// through parseInt, so "12" gives 12 but "12.5" throws and the field gets
						// 0, as does a null value on a primitive int.
						if (field.getType() == Integer.class || "int".equals(field.getType().getName())) {
							Object objV = objectMap.get(ano.name());
							try {
								if (objV instanceof Double
										|| objV instanceof Float) {
									field.set(result, objV == null ? null
											: ((int) Double.parseDouble(objV
													.toString())));
								} else {
									field.set(result, objV == null ? null
											: Integer.parseInt(objV.toString()));
								}
							} catch (Exception e) {
								field.set(result, 0);
							}
						} else if (field.getType() == Long.class||"long".equals(field.getType().getName())) {
							Object objV = objectMap.get(ano.name());
							try {
								if (objV instanceof Double
										|| objV instanceof Float) {
									field.set(result, objV == null ? null
											: ((long) Double
													.parseDouble(objV
															.toString())));
								} else {
									field.set(result, objV == null ? null
											: Long.parseLong(objV.toString()));
								}
							} catch (Exception e) {
								field.set(result, 0);
							}
						} else if (field.getType() == String.class) {
							Object objV = objectMap.get(ano.name());
							// Any non-null value is turned into text, e.g. the Double 5.0 becomes
							// "5.0".
							field.set(result,
									objV == null ? null : String.valueOf(objV));
						} else if (field.getType() == Boolean.class||"boolean".equals(field.getType().getName())) {
							Object objV = objectMap.get(ano.name());
							if (objV == null) {
								// A missing value means false; a Boolean is used as is, otherwise only
								// numeric 1 or 1.0 give true, so the string "true" also gives false.
								field.set(result, false);
							} else {
								try {
									if (objV instanceof Boolean) {
										field.set(result, objV);
									} else if (objV instanceof Double
											|| objV instanceof Float) {
										// Truncation means 1.5 also gives true, while 0.9 gives
										// false.
										field.set(
												result,
												((int) Double.parseDouble(objV
														.toString()) == 1));
									} else {
										field.set(
												result,
												(Integer.parseInt(objV
														.toString()) == 1));
									}
								} catch (Exception e) {
									field.set(result, false);
								}
							}

						} else {
							Object objV = objectMap.get(ano.name());
							if (objV == null) {
								field.set(result, null);
							} else if (objV instanceof List
									&& "java.util.List<java.lang.Integer>"
											.equals(field.getGenericType()
													.toString())) {
								// A List<Integer> field is matched by the string form of its
								// generic type; each element is converted like an int field, and
								// unparsable elements become null, e.g. [1.0, "x", null] gives [1,
								// null, null].
								List<?> list = (List<?>) objV;
								List<Object> tmpList = new ArrayList<Object>();
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i) == null) {
										tmpList.add(null);
									} else {
										Object tmp = list.get(i);
										try {
											if (tmp instanceof Double
													|| tmp instanceof Float) {
												tmpList.add((int) Double
														.parseDouble(tmp
																.toString()));
											} else {
												tmpList.add(Integer
														.parseInt(tmp
																.toString()));
											}
										} catch (Exception e) {
											tmpList.add(null);
										}

									}
								}
								field.set(result, tmpList);
							} else if (objV instanceof List
									&& !"java.util.List<java.lang.String>"
											.equals(field.getGenericType()
													.toString())) {// list

								// Any other List field except List<String> is treated as a list of
								// entity maps: the first type argument is the element class for
								// injectMaps; a raw List is not a ParameterizedType, so the cast
								// throws and the field is skipped.
								Type fieldType = field.getGenericType();
								ParameterizedType pType = (ParameterizedType) fieldType;
								Class<?> tmp = (Class<?>) pType
										.getActualTypeArguments()[0];

								field.set(result,
										injectMaps((List) objV, tmp));
							} else if (objV instanceof Map) {// map
								// A nested map is filled into a new instance of the field's
								// declared type.
								field.set(
										result,
										injectMap((Map<String, Object>) objV,
												field.getType()));
							} else {
								// Reached by List<String> fields and any other value, which is
								// assigned as is; a type mismatch throws and is logged below.
								field.set(result, objV);
							}
						}
					}
				}

				} catch (Exception e) {
					// Caught per field so the loop goes on with the remaining fields.
					Log.i(TAG, "Exception", e);
				}
			}

		return result;
	}

	/**
	 * 给控件设置数据
	 * 
	 * @param viewHolder
	 * @param data
	 */
	public static void injectViewHolderText(Object viewHolder, Object data) {
		Class<?> clazz = viewHolder.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			try {
				if (field.isAnnotationPresent(InjectData.class)) {
					InjectData ano = field.getAnnotation(InjectData.class);
					Object value = null;
					Field dataF = null;
					try {
						// The property must be declared on the data object's own class; otherwise
						// NoSuchFieldException skips this holder field without logging.
						dataF = data.getClass().getDeclaredField(ano.value());
						try {
							String fieldname = ano.value();
							Method method = null;
							if (dataF.getType() == Boolean.class
									|| dataF.getType() == boolean.class) {
								// Boolean getters drop a leading "is" and then add it back, so
								// "isVip" and "vip" both call isVip(); other types call get plus
								// the capitalised name, e.g. "name" calls getName().
								if (fieldname.startsWith("is")) {
									fieldname = fieldname.substring(2);
								}
								method = data.getClass().getMethod(
										"is"
												+ fieldname.substring(0, 1)
														.toUpperCase()
												+ fieldname.substring(1));
							} else {
								method = data.getClass().getMethod(
										"get"
												+ fieldname.substring(0, 1)
														.toUpperCase()
												+ fieldname.substring(1));
							}
							value = method.invoke(data);
						} catch (NoSuchMethodException e) {
							Log.i(TAG, "NoSuchMethodException", e);
						} catch (InvocationTargetException e) {
							Log.i(TAG, "InvocationTargetException", e);
						}
						// If the getter is missing, throws or returns null, the field is read
						// directly.
						if (value == null) {
							dataF.setAccessible(true);
							value = dataF.get(data);
						}

						field.setAccessible(true);
						Object obj = field.get(viewHolder);
						// A holder field that already holds a View is bound through simpleBind;
						// otherwise the raw value replaces the holder field.
						if (obj instanceof View) {
							simpleBind((View) obj, value, ano);
						} else {
							field.set(viewHolder, value);
						}
					} catch (NoSuchFieldException e) {
					}
				}
			} catch (IllegalAccessException e) {
				Log.i(TAG, "IllegalAccessException", e);
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "IllegalArgumentException", e);
			}

		}

	}

	public static void simpleBind(View view, Object value, InjectData ano) {
		// Reset first so a view hidden by an earlier bind shows again unless a rule below hides
		// it.
		view.setVisibility(View.VISIBLE);
		if (value != null && value instanceof Boolean) {

			// Boolean values only change visibility: true shows the view, false applies
			// viewVisibleTypeWhenTextEmpty.
			if ((Boolean) value) {
				view.setVisibility(View.VISIBLE);
			} else {
				viewVisibleTypeWhenTextEmpty(view,
						ano.viewVisibleTypeWhenTextEmpty());
			}

		} else {
			if (value != null && (value instanceof Integer)) {
				// An Integer is an index, e.g. 1 with resources {"a", ""} and texts {"x", "y"}:
				// resources[1] is blank so no background is set, colors are not tried, and the
				// text becomes "y".
				int index = (Integer) value;
				if (ano.resources().length != 0
						&& index < ano.resources().length) {
					String resName = ano.resources()[index].trim();
					if (resName != null && !"".equals(resName)) {
						Class resCl = ano.resourceClass();
						try {
							// The resource is found by name as a public static field of
							// resourceClass, so getInt ignores its argument.
							Field field = resCl.getField(resName);
							int id = field.getInt(resCl);
							view.setBackgroundResource(id);
						} catch (Exception e) {
							Log.i(TAG, "Exception", e);
						}

					}
				} else if (ano.colors().length != 0
						&& index < ano.colors().length) {
					view.setBackgroundColor(ano.colors()[index]);
				}
				// The index is replaced by its text entry, so with no texts a TextView takes the
				// empty-text path.
				if (ano.texts().length != 0 && index < ano.texts().length) {
					value = ano.texts()[index];
				} else {
					value = "";
				}

			}
			{
				if (view instanceof TextView) {
					// Empty text applies the configured visibility; setText("") runs only for
					// VISIBLE, so hidden views keep their old text.
					if (value == null || "".equals(value.toString().trim())) {
						viewVisibleTypeWhenTextEmpty(view,
								ano.viewVisibleTypeWhenTextEmpty());
						if (ano.viewVisibleTypeWhenTextEmpty() == View.VISIBLE) {
							((TextView) view).setText("");
						}
					} else {
						try {
							if (ano.isHtmlText()) {
								((TextView) view).setText(Html.fromHtml(value
										.toString()));
							} else {
								((TextView) view).setText(value.toString());
							}
						} catch (Exception e) {
							// A failure while setting text is handled like empty text.
							viewVisibleTypeWhenTextEmpty(view,
									ano.viewVisibleTypeWhenTextEmpty());
							if (ano.viewVisibleTypeWhenTextEmpty() == View.VISIBLE) {
								((TextView) view).setText("");
							}
						}
					}
				}else if (view instanceof ImageView){
					
					// An ImageView only has its visibility changed: a non-null value shows it and
					// null applies the configured visibility.
					if (value != null) {
						if (value instanceof Boolean) {
							if ((Boolean)value) {
								view.setVisibility(View.VISIBLE);
							}else {
								view.setVisibility(View.GONE);
							}
						}else {
							view.setVisibility(View.VISIBLE);
						}
					} else {
						viewVisibleTypeWhenTextEmpty(view,
								ano.viewVisibleTypeWhenTextEmpty());
					}
				}
			}
		}
	}

	/**
	 * The type is passed straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE (0, 4
	 * or 8).
	 */
	private static void viewVisibleTypeWhenTextEmpty(View v, int type) {
		v.setVisibility(type);
	}
}
