package edu.callevik.unsd;

/**
 * One question row: soal_ names the question image under assets/gambar/, pil_a to pil_d are the
 * choices, jawaban_ is the key "1" to "4", and gambar_ names an optional reading-text image.
 */
public class Soal {
	private int _id;
	private String soal_, pil_a, pil_b, pil_c, pil_d, jawaban_, gambar_;

	public void set_id(int _id) { this._id = _id; }

	public String getSoal_() { return soal_; }
	public void setSoal_(String soal_) { this.soal_ = soal_; }

	public String getPil_a() { return pil_a; }
	public void setPil_a(String pil_a) { this.pil_a = pil_a; }

	public String getPil_b() { return pil_b; }
	public void setPil_b(String pil_b) { this.pil_b = pil_b; }

	public String getPil_c() { return pil_c; }
	public void setPil_c(String pil_c) { this.pil_c = pil_c; }

	public String getPil_d() { return pil_d; }
	public void setPil_d(String pil_d) { this.pil_d = pil_d; }

	public String getJawaban_() { return jawaban_; }
	public void setJawaban_(String jawaban_) { this.jawaban_ = jawaban_; }

	public String getGambar_() { return gambar_; }
	public void setGambar_(String gambar_) { this.gambar_ = gambar_; }
}
