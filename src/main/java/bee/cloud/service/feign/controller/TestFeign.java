/*
 * Test endpoints under /feign that forward a request to another service through Rmi: test relays
 * the current request params to a given uri with a given HTTP method, and upload sends a file, an
 * optional cover and the params to a named service. Apart from the multipart files, both methods
 * read their inputs from Bee.getRequestParam rather than from method arguments. Both also repeat
 * their @ApiParam entries on the return type as well as in @API.
 */
package bee.cloud.service.feign.controller;

import bee.cloud.core.Bee;
import bee.cloud.core.db.RequestParam;
import bee.cloud.engine.config.sqlmap.QEnum;
import bee.cloud.engine.util.Result;
import bee.cloud.ri.Rmi;
import bee.cloud.service.core.ShowApi;
import bee.cloud.service.core.annotation.API;
import bee.cloud.service.core.annotation.ApiParam;
import bee.cloud.service.core.result.Results;
import bee.tool.Tool;
import bee.tool.err.BeeException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.Nullable;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@ControllerAdvice
@RequestMapping("/feign")
public class TestFeign extends ShowApi {

    @Autowired
    private Rmi rmi;

    @Override
    public boolean isShow() {
        return false;
    }

    @API(title = "Feign测试",
            param = {
                    @ApiParam(name = "uri", title = "数据URI"
                            , memo = "应用名称+API接口地址"),
                    @ApiParam(name = "method", title = "请求方法"
                            , memo = "GET、POST、PUT、DELETE")

            }
    )
    @RequestMapping("/test")
    public @ApiParam(name = "uri", title = "数据URI"
            , memo = "应用名称+API接口地址")
    @ApiParam(name = "method", title = "请求方法"
            , memo = "GET、POST、PUT、DELETE") Results test() {
        Results results = new Results();

        // Params of the current request, read from Bee rather than bound by Spring.
        RequestParam param = Bee.getRequestParam();

        // Per the ApiParam memo, uri is the application name plus the API address.
        String uri = param.asText("uri");
        String method = param.asText("method");

        // The clone takes method and uri from the incoming params, and then all root params are
        // copied in as well.
        RequestParam rmiParam = param.cloneNew();
        rmiParam.setMethod(method).setUri(uri)
                .putAll(param.getRoot());

        // The remote Result is wrapped as the success payload of Results.
        Result result = rmi.call(rmiParam);

        results.succeed(result);
        return results;
    }

    @API(title = "上传文件"
            , memo = "上传文件操作，返回上传成功的文件访问路径"
            , param = {
            @ApiParam(name = "server_name", title = "应用名称"),
            @ApiParam(name = "file", title = "文件，不能为空"
                    , type = QEnum.QType.FILE
                    , length = -1
                    , memo = "上传文件操作，返回上传成功的文件访问路径"),
            @ApiParam(name = "cover", title = "封面，允许为空"
                    , type = QEnum.QType.FILE
                    , length = -1
                    , memo = "上传文件的封面，当file为图片类型时不需要上传cover图片，系统会自动根据file图片生成对应的缩略图，如上传cover时，系统wf根据对应参数生成相应大小缩略图")

    }
    )
    @PostMapping("/upload")
    @ResponseBody
    public @ApiParam(name = "server_name", title = "应用名称") @ApiParam(name = "file", title = "文件，不能为空"
            , type = QEnum.QType.FILE
            , length = -1
            , memo = "上传文件操作，返回上传成功的文件访问路径") @ApiParam(name = "cover", title = "封面，允许为空"
            , type = QEnum.QType.FILE
            , length = -1
            , memo = "上传文件的封面，当file为图片类型时不需要上传cover图片，系统会自动根据file图片生成对应的缩略图，如上传cover时，系统wf根据对应参数生成相应大小缩略图") Result upload(
            @RequestPart("file") MultipartFile file
            , @Nullable @RequestPart("cover") MultipartFile cover) {
        try {
            Rmi.RmiFile rf = new Rmi.RmiFile();

            // The name comes from the client's original file name, and the content is streamed
            // from the upload.
            rf.setName(file.getOriginalFilename());
            rf.setInputStream(file.getInputStream());

            // A cover stream is set only when a cover part was sent.
            if (cover != null) {
                rf.setCoverInputStream(cover.getInputStream());
            }

            RequestParam param = Bee.getRequestParam();

            // server_name selects the target service for Rmi.upload.
            String serverName = param.asText("server_name");

            RequestParam rmiParam = param.cloneNew();
            // Adds a fixed test entry to the params sent with the upload.
            rmiParam.put("test", "123456");
            return rmi.upload(serverName, rf, rmiParam.toRmiData());

        } catch (Exception e) {
            // Any failure, including opening the streams or the remote call, is logged and
            // rethrown wrapped in a BeeException.
            Tool.Log.error(e);
            throw new BeeException(e);
        }

    }
}
