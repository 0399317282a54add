/*
 * Retrofit converter that reads a response body as text and parses it with JacksonParser into the
 * class recorded when the converter was built; the class is kept by name and resolved again with
 * Class.forName on each conversion.
 */
package com.cytelix.game.retrofit2.converter.jackson;

import com.cytelix.game.jackson.JacksonParser;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class JacksonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private String mClassName;
    private Type mType;

    public JacksonResponseBodyConverter(Type type) {
        this.mType = type;
        String className = null;
        // Type arguments are dropped: List<Foo> is stored as "java.util.List", so parsing targets
        // the raw class.
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class clz = (Class) pt.getRawType();
            className = clz.getName();
        } else if (type instanceof TypeVariable) {
            TypeVariable tType = (TypeVariable) type;
            className = tType.getGenericDeclaration().toString();
        } else {
            Class clz = (Class) type;
            className = clz.getName();
        }
        mClassName = className;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            return (T) JacksonParser.parser(value.string(), Class.forName(mClassName));
        } catch (Exception e) {
            // Any failure, including a class name that cannot be resolved, is printed and rethrown
            // as an IOException that keeps only the message.
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

}
