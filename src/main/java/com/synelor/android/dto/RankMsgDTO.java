/*
 * Pairs a RankInfo payload with a PageInfoDTO; RankInfo in turn joins one RankStatisticDTO summary
 * with a list of RankStudentSeqDTO entries.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class RankMsgDTO extends BasicDTO {

	private RankInfo info;
	private PageInfoDTO pageInfo;

	public RankInfo getInfo() {
		return info;
	}

	public void setInfo(RankInfo info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Static nested type, built separately and attached through setInfo; its statistic and
	 * studentSeq both start null.
	 */
	public static class RankInfo extends BasicDTO {

		private RankStatisticDTO statistic;
		private ArrayList<RankStudentSeqDTO> studentSeq;

		public RankStatisticDTO getStatistic() {
			return statistic;
		}

		public void setStatistic(RankStatisticDTO statistic) {
			this.statistic = statistic;
		}

		public ArrayList<RankStudentSeqDTO> getStudentSeq() {
			return studentSeq;
		}

		public void setStudentSeq(ArrayList<RankStudentSeqDTO> studentSeq) {
			this.studentSeq = studentSeq;
		}
	}

}
