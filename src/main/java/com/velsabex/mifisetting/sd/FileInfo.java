package com.velsabex.mifisetting.sd;

/**
 * Plain data holder for one file entry; all fields are public and unvalidated, so callers fill and
 * read them directly.
 */
public class FileInfo {
	public long dbId;//ID
	public int Count;//数量
	public String filePath;//文件全路径
	public boolean IsDir;//是否是目录
	public String fileName;//文件名
	public boolean isHidden;//是否是隐藏文件
	public boolean Selected;//是否被选择
	public long fileSize;//文件大小
	public long ModifiedDate;//修改日期
	public boolean canRead;//是否可读
	public boolean canWrite;//是否可写
}
