/*
 * Feign encoder that turns a MultipartFile, an array of them, or a map holding one into a
 * multipart form body, and hands every other body to the form encoder with its original type.
 */
package bee.cloud.service.feign.config;

import feign.RequestTemplate;
import feign.codec.EncodeException;
import feign.codec.Encoder;
import feign.form.ContentType;
import feign.form.MultipartFormContentProcessor;
import feign.form.spring.SpringFormEncoder;
import feign.form.spring.SpringManyMultipartFilesWriter;
import feign.form.spring.SpringSingleMultipartFileWriter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

@SuppressWarnings("rawtypes")
public class SpringMultipartEncoder extends SpringFormEncoder {

    public SpringMultipartEncoder() {
        this(new Encoder.Default());
    }

    public SpringMultipartEncoder(Encoder delegate) {
        super(delegate);
        // Registers Spring's single-file and multi-file writers on the multipart processor so
        // MultipartFile values are written as file parts.
        MultipartFormContentProcessor processor = (MultipartFormContentProcessor) getContentProcessor(ContentType.MULTIPART);
        processor.addWriter(new SpringSingleMultipartFileWriter());
        processor.addWriter(new SpringManyMultipartFilesWriter());
    }

    @Override
    public void encode(Object object, Type bodyType, RequestTemplate template) throws EncodeException {
        // A single file is wrapped in a one-entry map keyed by its getName(), which becomes the
        // part name; a null file falls through to the last line.
        if (bodyType != null && bodyType.equals(MultipartFile.class)) {
            MultipartFile file = (MultipartFile) object;
            if (file != null) {
                Map<String, Object> data = Collections.singletonMap(file.getName(), object);
                super.encode(data, MAP_STRING_WILDCARD, template);
                return;
            }
        } else if (bodyType != null && bodyType.equals(MultipartFile[].class)) {
            if (object != null) {
                MultipartFile[] files = (MultipartFile[]) object;
                Map<String, MultipartFile> data = new HashMap<>();
                // Part names are 1-based: three files become file1, file2 and file3.
                for (int i = 1; i <= files.length; i++) {
                    data.put("file" + i, files[i - 1]);
                }
                super.encode(data, MAP_STRING_WILDCARD, template);
                return;
            }
        } else if (object instanceof Map) {
            Map map = (Map) object;
            boolean isMult = false;
            for (Object o : map.values()) {
                if (o instanceof MultipartFile) {
                    isMult = true;
                    break;
                }
            }
            if (isMult) {
                super.encode(object, MAP_STRING_WILDCARD, template);
                return;
            }
        }
        // Reached for null files, maps without files and every other type.
        super.encode(object, bodyType, template);
    }

}
