package com.daltelin.motordealer.session;

import static org.junit.Assert.assertEquals;

import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.activities.TabbedDashboardActivity;

import org.junit.Test;

public class LogInTest extends AppTestBase {
    @Test
    public void aCompleteDealerLogsInToTheDashboard() {
        assertEquals(TabbedDashboardActivity.class, logIn("carla@standin.test", "Prueba123").getClass());
    }
}
