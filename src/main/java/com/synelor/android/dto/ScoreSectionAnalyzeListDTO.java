package com.synelor.android.dto;

/**
 * One entry of ScoreSectionInfoDTO.analyzeList.
 */
public class ScoreSectionAnalyzeListDTO extends BasicDTO {

}
