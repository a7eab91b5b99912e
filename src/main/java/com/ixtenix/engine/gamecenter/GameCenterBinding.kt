package com.ixtenix.engine.gamecenter

/**
 * Achievements and leaderboards as the engine asks for them, by id or by index.
 */
interface GameCenterBinding {
    fun isAvailable(): Boolean
    fun openAchievements()
    fun unlockAchievement(achievementId: String)
    fun unlockAchievement(achievementNumber: Int)
    fun incrementAchievement(achievementId: String, amount: Int)
    fun incrementAchievement(achievementNumber: Int, steps: Int, percentage: Float)
    fun setAchievementSteps(achievementNumber: Int, steps: Int, percentage: Float)
    fun openLeaderboard(gameId: String)
    fun openLeaderboard(leaderboardIndex: Int)
    fun submitGameScore(gameId: String, amount: Long)
    fun submitGameScore(leaderboardIndex: Int, score: Long)
}
