/*
 * Builds a lookup from Binder transaction codes to AIDL method names by reflecting over the
 * "$Stub" class of the named interface.
 */
package com.oplus.shield.servicemaps;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AidlServiceMap implements ServiceMap{
    private String serviceName;
    private HashMap<Integer, String> methodNames = new HashMap<>();

    AidlServiceMap(String name) {
        serviceName = name;
        loadTransactions();
    }

    private void loadTransactions() {
        // Sử dụng Reflection để lấy các giá trị TRANSACTION_ từ Stub
        try {
            // If the Stub class cannot be found, the exception is only printed, the map stays
            // empty and getMethodName returns null for every code.
            Class<?> stubClass = Class.forName(serviceName + "$Stub");
            for (Field field : stubClass.getDeclaredFields()) {
                if (field.getName().startsWith("TRANSACTION_")) {
                    field.setAccessible(true);
                    // The fields are static, so the object argument is ignored. For example,
                    // TRANSACTION_getFoo = 1 maps 1 to "getFoo".
                    int transactionCode = field.getInt(stubClass);
                    String methodName = field.getName().replaceFirst("TRANSACTION_", "");
                    methodNames.put(transactionCode, methodName);
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMethodName(int code) {
        return methodNames.containsKey(code) ? methodNames.get(code) : null;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }


}
