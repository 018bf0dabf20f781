package com.selribex.app.api.retrofit.gson;

import com.google.gson.Gson;
import com.selribex.app.api.model.BaseResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson both ways. A reply is read as BaseResponse: respCode "0000" hands the reply on, any other
 * code becomes an ApiException with the server's respMsg, which ApiConsumer shows.
 */
public class ResponseConverterFactory extends Converter.Factory {
    public static final String CODE_SUCCESS = "0000";

    private final Gson gson = new Gson();
    private final GsonConverterFactory requests = GsonConverterFactory.create(gson);

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requests.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try {
                BaseResponse<?> response = gson.fromJson(body.charStream(), type);
                if (response == null) {
                    throw new ApiException("", "服务器无响应");
                }
                if (!CODE_SUCCESS.equals(response.getRespCode())) {
                    throw new ApiException(response.getRespCode(), response.getRespMsg());
                }
                return response;
            } finally {
                body.close();
            }
        };
    }
}
