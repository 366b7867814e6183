package com.synelor.android.dto;

/**
 * The statistic part of ScoreSectionInfoDTO.
 */
public class ScoreSectionStatisticDTO extends BasicDTO {

}
