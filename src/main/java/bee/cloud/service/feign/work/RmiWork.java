/*
 * Sends RequestParam requests to remote services through Feign clients obtained from RmiClient.
 * The core call() takes the server name from the first segment of the request uri and strips it
 * off. It then picks the client method from the request's method: get, post, put or delete. The
 * verb helpers and the uri overloads only set the "method" header or the uri on the param before
 * delegating. getTable and getTables convert the reply into entity objects. upload wraps raw
 * streams as multipart files and sends them to a fixed upload path.
 */
package bee.cloud.service.feign.work;

import bee.cloud.core.db.RequestParam;
import bee.cloud.core.db.RmiData;
import bee.cloud.engine.db.core.CBase;
import bee.cloud.engine.util.Result;
import bee.cloud.ri.Rmi;
import bee.cloud.service.feign.ApiClient;
import bee.cloud.service.feign.RmiClient;
import bee.tool.Tool;
import bee.tool.err.BeeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class RmiWork implements Rmi {

	@Autowired
	private RmiClient rmiClient;

	@Override
	public Result call(RequestParam param) {
		if (param == null) {
			throw new BeeException("参数【param】不能为空！");
		}
		String uri = param.getUri();
		if (Tool.Format.isEmpty(uri)) {
			throw new BeeException("取数据路径【uri】不能为空！");
		}
		// uri like name/path or /name/path: the first segment is the server name
		String[] tmp = uri.trim().split("/");
		// A leading slash makes the first split element empty: "/user/list" splits to ["", "user",
		// "list"], giving "user", and "user/list" gives "user" directly.
		String serverName = Tool.Format.isEmpty(tmp[0]) ? tmp[1] : tmp[0];
		// For "/user/list", indexOf is 1, plus 4 for the name plus 1 for the slash gives 6, so the
		// uri becomes "list". For a bare "user", 5 is capped at the length 4, giving "".
		uri = uri.substring(Math.min(uri.length(), uri.indexOf(serverName) + serverName.length() + 1));
		// The param now carries the path relative to the target server, and that is what is
		// serialized into the request.
		param.setUri(uri);
		ApiClient client = rmiClient.getFeignClient(serverName, uri);
		String method = param.getMethod();
		// The match ignores case. A null or unrecognised method falls through to get.
		return "get".equalsIgnoreCase(method) ? client.get(param.toRmiData().getData())
				: "post".equalsIgnoreCase(method) ? client.post(param.toRmiData().getData())
						: "put".equalsIgnoreCase(method) ? client.put(param.toRmiData().getData())
								: "delete".equalsIgnoreCase(method) ? client.delete(param.toRmiData().getData())
										: client.get(param.toRmiData().getData());
	}

	public Result get(RequestParam param) {
		// These helpers use param.header before any null check, so a null param fails here instead
		// of raising the BeeException in call().
		param.header.put("method", "get");
		return call(param);
	}

	public Result post(RequestParam param) {
		param.header.put("method", "post");
		return call(param);
	}

	public Result put(RequestParam param) {
		param.header.put("method", "put");
		return call(param);
	}

	public Result delete(RequestParam param) {
		param.header.put("method", "delete");
		return call(param);
	}

	/**
	 * With a null param the uri is dropped and call() throws its "param" BeeException.
	 */
	public Result call(String uri, RequestParam param) {
		if (param != null) {
			param.setUri(uri);
		}
		return call(param);
	}

	public Result get(String uri, RequestParam param) {
		param.header.put("method", "get");
		return call(uri, param);
	}

	public Result post(String uri, RequestParam param) {
		param.header.put("method", "post");
		return call(uri, param);
	}

	public Result put(String uri, RequestParam param) {
		param.header.put("method", "put");
		return call(uri, param);
	}

	public Result delete(String uri, RequestParam param) {
		param.header.put("method", "delete");
		return call(uri, param);
	}

	/**
	 * No verb is set here, so the request uses whatever "method" the param already holds, or get.
	 */
	public <T extends CBase> T getTable(Class<T> clazz, String uri, RequestParam param) {
		Result result = call(uri, param);
		return result.getTable(clazz);
	}

	public <T extends CBase> List<T> getTables(Class<T> clazz, String uri, RequestParam param) {
		Result result = call(uri, param);
		return result.getTables(clazz);
	}

	@Override
	public Result upload(String serverName, RmiFile rfile, RmiData rmiData) {
		// Uploads bypass the uri parsing in call() and always target "/upload/one" on the named
		// server.
		ApiClient client = rmiClient.getUploadFeignClient(serverName, "/upload/one");
		try {
			// The part is named "file" with a null content type. The constructor reads the whole
			// stream into memory.
			MockMultipartFile file = new MockMultipartFile("file", rfile.getName(), null, rfile.getInputStream());
			MockMultipartFile coverFile = null;
			InputStream coverInputStream = rfile.getCoverInputStream();
			if (coverInputStream != null) {
				// The cover is optional. When the stream is null, coverFile stays null and is
				// passed as such.
				coverFile = new MockMultipartFile("cover", "cover" + rfile.getName(), null, coverInputStream);
			}
			return client.upload(file, coverFile, rmiData);
		} catch (IOException e) {
			// The checked IOException is logged, then rethrown wrapped in the unchecked
			// BeeException.
			Tool.Log.error(e);
			throw new BeeException(e);
		}
	}

}
