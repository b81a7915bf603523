/*
 * Implements ApiClient with fallback replies that make no remote call. Every method returns an
 * error Result. The upload method replaces the busy message with an upload-specific one.
 */
package bee.cloud.service.feign.work;

import bee.cloud.core.db.RmiData;
import bee.cloud.engine.util.Result;
import bee.cloud.service.feign.ApiClient;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class ApiClientFallback implements ApiClient {

	/**
	 * Builds a new Result on each call, so the change upload makes does not leak into replies from
	 * other methods.
	 */
	private Result fallback() {
		Result result = new Result();
		result.put("error", "服务繁忙！");
		return result;
	}
	@Override
	public Result call(byte[] param) {
		return fallback();
	}
	@Override
	public Result post(byte[] param) {
		return fallback();
	}
	@Override
	public Result get(byte[] param) {
		return fallback();
	}
	@Override
	public Result put(byte[] param) {
		return fallback();
	}
	@Override
	public Result delete(byte[] param) {
		return fallback();
	}
	@Override
	public Result upload(MultipartFile file, MultipartFile cover, RmiData rmiData) {
		Result result = fallback();
		// Same "error" key that fallback() filled, now holding the upload message.
		result.put("error", "上传文件失败！");
		return result;
	}
}
